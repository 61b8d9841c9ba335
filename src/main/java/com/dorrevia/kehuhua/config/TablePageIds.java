/*
 * Declares an empty class with no fields or methods.
 */
package com.dorrevia.kehuhua.config;

public class TablePageIds {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorrevia.kehuhua.update;

public class OpenPermission8Util {
}

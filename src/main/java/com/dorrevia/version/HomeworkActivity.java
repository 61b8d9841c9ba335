/*
 * Declares an empty HomeworkActivity class with no fields or methods.
 */
package com.dorrevia.version;

public class HomeworkActivity {}

/*
 * Holds one custom permission name as a string constant that code can refer to by name.
 */
package com.dorrevia.kehuhua.adcustom;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dorrevia.version.stuGjss.permission.JPUSH_MESSAGE";
    }
}

// Stand-in for PictureSelector (com.luck.picture.lib): only the members this app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** selectionMode value for picking several files; the app passes the literal 1 for one file. */
    public static final int MULTIPLE = 2;

    /** Must stay apart from the app's other request codes, 101 and 102. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}

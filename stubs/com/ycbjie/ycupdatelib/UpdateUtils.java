// Stand-in for the ycbjie update library (com.ycbjie.ycupdatelib), an update dialog: it downloads the apk from the URL it is given and installs it.
package com.ycbjie.ycupdatelib;

/** Settings of the update dialog. */
public class UpdateUtils {
    /** Folder (under the app's external cache dir) that UpdateFragment downloads into. */
    public static String APP_UPDATE_DOWN_APK_PATH = "apk" + java.io.File.separator + "downApk";
}

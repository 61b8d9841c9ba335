// Stand-in for the Pgyer SDK's update check (com.pgyersdk.update), an update service: it answers with the newest version the app's server holds.
package com.pgyersdk.update.javabean;

/** The newest version as the server gives it (pgyer_checkUpdate.do). */
public class AppBean {
    private final String versionCode;
    private final String versionName;
    private final String releaseNote;
    private final String downloadURL;

    public AppBean(String versionCode, String versionName, String releaseNote, String downloadURL) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.releaseNote = releaseNote;
        this.downloadURL = downloadURL;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    @Override
    public String toString() {
        return "AppBean{versionCode=" + versionCode + ", versionName=" + versionName + ", downloadURL=" + downloadURL + "}";
    }
}

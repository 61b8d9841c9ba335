package com.dorrevia;

import com.dorrevia.kehuhua.application.MyApplication;
import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric: the host has none of a device's native libraries, so SoLoader is put
 * in test mode before the app starts Fresco.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

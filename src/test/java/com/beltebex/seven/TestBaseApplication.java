package com.beltebex.seven;

import com.beltebex.seven.base.BaseApplication;
import com.facebook.soloader.SoLoader;

/**
 * The app's BaseApplication as Robolectric runs it (robolectric.properties). On the JVM the
 * application has no native library folder, so Fresco's SoLoader (called from
 * Fresco.initialize) would fail; it is put in its own no-op mode first. Everything else is
 * BaseApplication.onCreate as it is.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

package com.beltebex.seven;

import androidx.core.content.FileProvider;

import com.beltebex.seven.base.BaseApplication;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's BaseApplication as Robolectric runs it (robolectric.properties). On the JVM the
 * application has no native library folder, so Fresco's SoLoader (called from
 * Fresco.initialize) would fail; it is put in its own no-op mode first. FileProvider keeps each
 * authority's folders in a static cache, while every test is a new app with folders of its own,
 * so that cache is emptied. Everything else is BaseApplication.onCreate as it is.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

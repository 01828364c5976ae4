package com.beltebex.seven.core;

import android.content.Context;

import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Kotlin and the Java preference wrappers share one file, keys and value types. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CustomSharedPreferences java = CustomSharedPreferences.getInstance();

    @Test
    public void kotlinWritesJavaReads() {
        CaiDaoSharedPreferences kotlin = CaiDaoSharedPreferences.get(context);
        kotlin.put(Constants.KEY_TOKEN, "tok-1");
        kotlin.put(Constants.KEY_OF_IS_VIP, 1);
        kotlin.put(Constants.KEY_OF_SET_SITE, true);
        kotlin.put(Constants.KEY_OF_KEY_TIME, 1700000000000L);
        kotlin.put(Constants.KEY_OF_ENABLE_IMAGE_KIND, new HashSet<>(Arrays.asList("jpg", "png")));

        assertEquals("tok-1", java.getStringValue(Constants.KEY_TOKEN));
        assertEquals(1, java.getIntValue(Constants.KEY_OF_IS_VIP));
        assertTrue(java.getBooleanValue(Constants.KEY_OF_SET_SITE));
        assertEquals(1700000000000L, java.getLongValue(Constants.KEY_OF_KEY_TIME));
        assertEquals(new HashSet<>(Arrays.asList("jpg", "png")), java.getStringSet(Constants.KEY_OF_ENABLE_IMAGE_KIND));
    }

    @Test
    public void javaWritesKotlinReads() {
        java.putStringValue(Constants.KEY_USER_NAME, "Ren");
        java.putIntValue(Constants.KEY_OF_SHOW_ADS, 5);
        java.setBooleanValue(Constants.KEY_NIGHT_MODE, true);
        java.putLongValue(Constants.KEY_OF_KEY_TIME, 42L);

        CaiDaoSharedPreferences kotlin = CaiDaoSharedPreferences.get(context);
        assertEquals("Ren", kotlin.getString(Constants.KEY_USER_NAME));
        assertEquals(5, kotlin.getInt(Constants.KEY_OF_SHOW_ADS));
        assertTrue(kotlin.getBoolean(Constants.KEY_NIGHT_MODE));
        assertEquals(42L, kotlin.getLong(Constants.KEY_OF_KEY_TIME));
    }

    @Test
    public void missingValuesHaveTheSameDefaultsExceptKotlinStringsAreNeverNull() {
        CaiDaoSharedPreferences kotlin = CaiDaoSharedPreferences.get(context);
        assertEquals("", kotlin.getString("app_share_title"));
        assertNull(java.getStringValue("app_share_title"));
        assertEquals(0, kotlin.getInt(Constants.KEY_OF_IS_VIP));
        assertFalse(kotlin.getBoolean(Constants.KEY_OF_SET_SITE));

        // A null from a Java getter may be stored; it reads back as absent.
        kotlin.put(Constants.KEY_TOKEN, (String) null);
        assertEquals("", kotlin.getString(Constants.KEY_TOKEN));
        assertNull(java.getStringValue(Constants.KEY_TOKEN));
    }
}

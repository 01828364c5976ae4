package com.beltebex.seven.core;

import android.app.Activity;

import com.beltebex.seven.base.UIBus;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.buy.ActivityBuyVipPayPal;
import com.beltebex.seven.view.buy.RemoveAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "Remove ads" opens the purchase screen that public/config chose (pref buy_vip). */
@RunWith(RobolectricTestRunner.class)
public class UIBusTest {

    private static String buyScreenFor(String buyVip) {
        CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_BUY_VIP, buyVip);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIBus.INSTANCE.toBuyVip(activity);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void toBuyVipOpensPayPalOrTheStoreScreen() {
        assertEquals(ActivityBuyVipPayPal.class.getName(), buyScreenFor(Constants.VALUE_OF_BUY_VIP_PAYPAL));
        assertEquals(RemoveAdActivity.class.getName(), buyScreenFor(Constants.VALUE_OF_BUY_VIP_STORE));
    }
}

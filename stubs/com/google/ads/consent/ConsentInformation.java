// Stand-in for com.google.ads.consent.ConsentInformation (Google Mobile Ads Consent SDK). It asks
// no server: the consent status is kept in the app's private preferences ("consent_stand_in"), and
// whether the user is in the EEA is a flag a test may set (false by default).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private static final String PREFS = "consent_stand_in";
    private static final String KEY_STATUS = "consent_status";
    private static volatile boolean inEeaOrUnknown;

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Answers at once with the stored status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs().getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs().edit().putString(KEY_STATUS, consentStatus.name()).commit();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }

    /**
     * Stand-in only: make the user count as in the EEA (or unknown).
     */
    public static void setInEeaOrUnknownForTesting(boolean value) {
        inEeaOrUnknown = value;
    }
}

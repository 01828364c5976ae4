// Stand-in for com.google.ads.consent.ConsentInfoUpdateListener (Google Mobile Ads Consent SDK).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}

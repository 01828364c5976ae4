// Stand-in for com.google.ads.consent.ConsentStatus (Google Mobile Ads Consent SDK).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

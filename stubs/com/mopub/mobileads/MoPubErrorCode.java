// Stand-in for MoPub's error codes (com.mopub:mopub-sdk resolves, but it is the client of an ad
// service that can't be reached here; see MoPubView).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    NETWORK_INVALID_STATE("Network invalid state.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

// Stand-in for com.facebook.AccessToken (Facebook Login SDK): the members the login screens call.
// A token here is only the string that the backend stand-in's oauth/fb_login/ accepts.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final boolean expired;

    public AccessToken(String token) {
        this(token, false);
    }

    public AccessToken(String token, boolean expired) {
        this.token = token;
        this.expired = expired;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expired;
    }
}

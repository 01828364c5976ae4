// Stand-in for com.google.android.gms.common.api.ApiException (Play services base).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": sign-in failed or was cancelled");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

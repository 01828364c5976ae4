package com.bravotra.sdk.networking;

import java.util.List;
import java.util.Map;

/**
 * Result of a BravoTraRequest, delivered on the main thread after the request has finished.
 */
public interface AsyncCallback {
    void onComplete(int statusCode, Object data, Map<String, List<String>> headers);

    void onError(Exception e);
}

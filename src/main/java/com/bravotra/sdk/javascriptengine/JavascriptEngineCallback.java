package com.bravotra.sdk.javascriptengine;

public interface JavascriptEngineCallback {
    public void onResponse(Exception error,String processedScript);
}

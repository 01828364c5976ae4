/*
 * Callback receiving a response string, a failure message or a no-network message.
 */
package com.beltebex.seven.listeners;

public interface HttpResponseListener {

    void onResponse(String responseObject);

    void onFailure(String failureMessage);

    void noNetwork(String noNetworkMessage);
}

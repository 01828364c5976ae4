/*
 * Builds a full API url by appending a relative path to the base stored under KEY_OF_SERVER_URL,
 * or to SERVER_URL_NI when none is stored.
 */
package com.beltebex.seven.http;

import com.beltebex.seven.utils.CustomSharedPreferences;

public class ServerInterface {

    /**
     * 功能描述  获取服务器链接 <br/>
     *
     * @param api 相对接口位置
     */
    public static String getServerApi(String api) {
        String serverUrl = APIConstants.SERVER_URL_NI;
        try {
            if (CustomSharedPreferences.getInstance().getStringValue(APIConstants.KEY_OF_SERVER_URL) != null) {
                serverUrl = CustomSharedPreferences.getInstance().getStringValue(APIConstants.KEY_OF_SERVER_URL);
            }
        } catch (Exception e) {
            // Any exception while reading the preference also yields the default base.
            serverUrl = APIConstants.SERVER_URL_NI;
        }
        return serverUrl + api;
    }
}

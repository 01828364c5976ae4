package com.bravotra.sdk.javascriptengine;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class MetaRequest extends StringRequest {

    MetaRequest(int method, String url,   Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(method,url,listener,errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        JSONObject metaResponse;

        try {
            String parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            metaResponse = new JSONObject(parsed);
            metaResponse.put("headers",new JSONObject(response.headers));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
        return Response.success(metaResponse.toString(), HttpHeaderParser.parseCacheHeaders(response));
    }
}

package com.bravotra.sdk.javascriptengine;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A GET whose listener gets the response headers with the body (the engine hands both to the
 * script).
 */
public class StringRequestWithHeaders extends Request<StringRequestWithHeaders.Result> {

    public interface Listener {
        void onResponse(String response, Map<String, String> headers);
    }

    static class Result {
        final String body;
        final Map<String, String> headers;

        Result(String body, Map<String, String> headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    private final Listener listener;

    public StringRequestWithHeaders(int method, String url, Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            Map<String, String> headers = response.headers == null
                    ? Collections.<String, String>emptyMap() : new HashMap<>(response.headers);
            return Response.success(new Result(body, headers), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Result result) {
        if (listener != null) listener.onResponse(result.body, result.headers);
    }
}

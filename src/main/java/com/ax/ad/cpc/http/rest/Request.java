/*
 * Base class for the SDK's HTTP calls; subclasses only say how the answer text becomes T. execute
 * runs synchronously. It builds a query from the added parameters, puts it in the URL or the body,
 * sends the request, and wraps either the parsed result or the failure in a Response without
 * throwing. Parameters and body must be set before execute.
 */
package com.ax.ad.cpc.http.rest;

import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.http.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request whose answer text is parsed into {@code T}. Parameters go into the query of a GET
 * and into the body of a POST that has no body of its own.
 */
public abstract class Request<T> {
    private static final int TIMEOUT = 10 * 1000;

    private final String mUrl;
    private final RequestMethod mMethod;
    /**
     * LinkedHashMap keeps parameters in the order they were added; adding a key again replaces its
     * value but keeps its first place.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private String mBody;
    private String mContentType;
    private boolean mNotEncoding;

    protected Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public void add(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * Sends {@code json} as the body, typed application/json.
     */
    public void setDefineRequestBodyForJson(String json) {
        mBody = json;
        mContentType = "application/json; charset=utf-8";
    }

    /**
     * When true the parameters are sent as given, not URL-encoded.
     */
    public void setIsNotEncoding(boolean notEncoding) {
        mNotEncoding = notEncoding;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * The ad servers this SDK talks to take plain requests, so nothing is encrypted.
     */
    public void needEncrypt(boolean encrypt) {
    }

    protected abstract T parse(String text) throws Exception;

    /**
     * Sends the request on the calling thread and reads the answer.
     */
    public Response<T> execute() {
        HttpURLConnection connection = null;
        try {
            String query = buildQuery();
            String url = mUrl;
            String body = mBody;
            // A GET carries the parameters in the query, joined with & when the URL already has
            // one: ?a=1 plus b=2 gives ?a=1&b=2. A POST with a body set sends that body and leaves
            // the parameters out.
            if (mMethod == RequestMethod.GET && !query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            } else if (body == null && !query.isEmpty()) {
                // Here the parameters become the form body of a POST.
                body = query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(mMethod.name());
            // Output is opened only when there is a body, so a GET without parameters in a body
            // sends none.
            if (body != null) {
                connection.setDoOutput(true);
                // Without a content type of its own, a body is sent as a URL-encoded form.
                connection.setRequestProperty("Content-Type",
                        mContentType != null ? mContentType : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 or more become a failed Response, and the error body is not read.
            if (code >= 400) {
                return new Response<>(null, new IOException("HTTP " + code + " for " + url));
            }
            InputStream in = connection.getInputStream();
            // The answer is read as UTF-8 whatever charset the server declares.
            String text = AXHttpUtil.getStringContent(new InputStreamReader(in, StandardCharsets.UTF_8));
            return new Response<>(parse(text), null);
        } catch (Exception e) {
            // Parse errors and network errors both end here, so callers always get a Response and
            // never an exception.
            return new Response<>(null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String buildQuery() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // A null value is sent as key= with nothing after it.
            String value = param.getValue() == null ? "" : param.getValue();
            // URLEncoder form-encodes each part, so a space becomes + and & becomes %26. With
            // mNotEncoding the text goes out as given, so it must already be safe for a query.
            builder.append(mNotEncoding ? param.getKey() : URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(mNotEncoding ? value : URLEncoder.encode(value, "UTF-8"));
        }
        return builder.toString();
    }
}

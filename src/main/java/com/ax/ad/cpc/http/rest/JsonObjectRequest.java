package com.ax.ad.cpc.http.rest;

import com.ax.ad.cpc.http.RequestMethod;

import org.json.JSONObject;

/**
 * A request whose answer is a JSON object.
 */
public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected JSONObject parse(String text) throws Exception {
        // Text that is not a JSON object throws, and execute turns that into a failed response.
        return new JSONObject(text);
    }
}

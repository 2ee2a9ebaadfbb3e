package com.ax.ad.cpc.http.rest;

import com.ax.ad.cpc.http.RequestMethod;

/**
 * A request whose answer is its text.
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parse(String text) {
        // The answer text is passed on unchanged.
        return text;
    }
}

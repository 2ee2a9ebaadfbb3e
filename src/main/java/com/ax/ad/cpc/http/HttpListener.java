package com.ax.ad.cpc.http;

import com.ax.ad.cpc.http.rest.Response;

/**
 * Receives the answer of a request on the main thread; {@code what} is the number the request was
 * added with.
 */
public abstract class HttpListener<T> {

    /**
     * onSuccess means no exception was recorded; onFailure carries it in getException().
     */
    public abstract void onSuccess(int what, Response<T> response);

    public abstract void onFailure(int what, Response<T> response);
}

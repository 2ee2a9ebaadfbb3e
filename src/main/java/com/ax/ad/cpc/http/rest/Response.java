package com.ax.ad.cpc.http.rest;

/**
 * The outcome of a request: the parsed answer, or the exception that ended it.
 */
public class Response<T> {
    private final T mResult;
    private final Exception mException;

    /**
     * Package-private, so only requests in this package make responses.
     */
    Response(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    /**
     * Success means only that no exception was recorded.
     */
    public boolean isSucceed() {
        return mException == null;
    }

    /**
     * The parsed answer; null when the request failed.
     */
    public T get() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }
}

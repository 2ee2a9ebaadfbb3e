package com.draratra.coupon.network;

import com.draratra.coupon.dto.BaseDTO;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that sorts each answer for an HttpDelegate: a succeeded body goes to
 * onRequestSuccess, any other answer to onRequestError, an I/O failure to onNetworkFailure, and
 * onRequestFinish follows each.
 */
public class HttpCallback<T extends BaseDTO> implements Callback<T> {

    private final HttpDelegate<T> mDelegate;

    public HttpCallback(HttpDelegate<T> delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A parsed body that reports failure goes to onRequestError itself, so the server's code
        // and msg reach the delegate.
        if (body != null && body.isSucceeded()) {
            mDelegate.onRequestSuccess(body);
        } else {
            // An HTTP error has no body: its status code and message stand in for the server's.
            mDelegate.onRequestError(body != null ? body : error(response.code(), response.message()));
        }
        // Runs exactly once per call, after whichever branch ran.
        mDelegate.onRequestFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof IOException) {
            mDelegate.onNetworkFailure((IOException) t);
        } else {
            // An answer that could not be parsed is an error answer, not a network failure.
            mDelegate.onRequestError(error(-1, null));
        }
        mDelegate.onRequestFinish();
    }

    /**
     * Builds a failure answer with no body. Example: HTTP 500 gives code 500 and the status
     * message; a parse failure gives -1 with a null msg, which shows no toast.
     */
    private static BaseDTO error(int code, String msg) {
        BaseDTO dto = new BaseDTO();
        dto.code = code;
        dto.msg = msg;
        return dto;
    }
}

package com.draratra.coupon.network;

import android.text.TextUtils;

import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.utils.MYUtils;

/**
 * Receives the outcome of one request on the main thread; override only the callbacks you need.
 * onRequestFinish runs after each of the other three.
 */
public abstract class HttpDelegate<T extends BaseDTO> {

    public void onRequestSuccess(T t) {
    }

    /**
     * The server answered with a failure code; shows its message unless needShowError says no.
     */
    public void onRequestError(BaseDTO dto) {
        // A null dto or an empty msg shows nothing. An override that does not call super shows no
        // toast.
        if (needShowError() && dto != null && !TextUtils.isEmpty(dto.msg)) {
            MYUtils.showToastMessage(dto.msg);
        }
    }

    /**
     * No answer could be read; shows the network error toast unless needShowError says no.
     */
    public void onNetworkFailure(Exception e) {
        if (needShowError()) {
            MYUtils.showNetworkErrorToast();
        }
    }

    public void onRequestFinish() {
    }

    /**
     * Return false to silence both toasts; the callbacks still run.
     */
    protected boolean needShowError() {
        return true;
    }
}

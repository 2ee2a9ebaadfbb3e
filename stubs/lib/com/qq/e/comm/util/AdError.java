// Stand-in for com.qq.e.comm.util.AdError of the GDT ad SDK (not on Maven Central): an ad error's
// code and message.
package com.qq.e.comm.util;

/**
 * Why an ad failed: a code and a message.
 */
public class AdError {
    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}

/*
 * Reports through one boolean whether an initialization succeeded.
 */
package com.ax.ad.cpc.sdk;

public interface InitListener {

    void initCallback(boolean isSuccess);
}

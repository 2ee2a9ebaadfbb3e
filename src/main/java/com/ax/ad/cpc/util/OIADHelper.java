package com.ax.ad.cpc.util;

import android.content.Context;

/**
 * Fetches the device's OAID. No OAID provider is present on this host, so it always answers an
 * empty id.
 */
public class OIADHelper {
    private final AppIdsUpdater mListener;

    public OIADHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        mListener.onIdsValid("");
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}

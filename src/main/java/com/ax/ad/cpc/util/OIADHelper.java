package com.ax.ad.cpc.util;

import android.content.Context;

/**
 * Fetches the device's OAID. The app carries no OAID provider, so the id is empty.
 */
public class OIADHelper {
    private final AppIdsUpdater mListener;

    public OIADHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        // The listener is called at once, on the caller's thread, before this returns.
        mListener.onIdsValid("");
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}

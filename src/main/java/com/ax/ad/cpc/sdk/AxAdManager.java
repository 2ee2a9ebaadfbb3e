/*
 * Singleton that hands out a new AxLoader per createAdNative call and reports a fixed SDK version
 * string.
 */
package com.ax.ad.cpc.sdk;

/**
 * 广告Manager类，用于创建SDK核心类（AxLoader）
 */

public class AxAdManager {
    private static AxAdManager mAXAdManager;

    /**
     * The single instance
     */
    private AxAdManager() {
    }

    /**
     * The check and the creation both run under the class lock, so concurrent first calls get the
     * same instance.
     */
    public static AxAdManager getInstance() {
        synchronized (AxAdManager.class) {
            try {
                if (mAXAdManager == null) {
                    mAXAdManager = new AxAdManager();
                }
            } catch (Exception e) {
            }
            return mAXAdManager;
        }
    }

    /**
     * Get AdNative
     *
     * @return Instance
     */
    public AxLoader createAdNative() {
        // Each call returns a fresh loader with its own request listener field.
        return new AxLoader();
    }

    public String getSdkVersion() {
        return "2.4.2";
    }
}

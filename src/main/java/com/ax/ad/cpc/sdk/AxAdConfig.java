/*
 * Process-wide settings reached through getInstance: the debug switch, server host, app id and
 * name, and the OAID with its set flag. Getters fill gaps lazily: the OAID from saved preferences,
 * the app name from the global app context, and the host from a built-in default.
 */
package com.ax.ad.cpc.sdk;

import com.ax.ad.cpc.util.AppUtils;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.PreferencesUtils;
import com.ax.ad.cpc.util.StringUtils;

public final class AxAdConfig {
    private volatile static AxAdConfig sConfig = null;
    private boolean debug;
    private String host;
    private String appId;
    private String appName;
    //Oaid
    private boolean isSetOaid;
    private String oaId;

    private AxAdConfig() {
    }

    public static AxAdConfig getInstance() {
        if (sConfig == null) {
            sConfig = new AxAdConfig();
        }
        return sConfig;
    }

    /**
     * When no OAID is held in memory, this reads the oaid preference and caches it. An empty
     * preference keeps the field empty, so the read repeats on the next call.
     */
    public String getOaId() {
        if (StringUtils.isEmpty(oaId)) {
            oaId = PreferencesUtils.getString("oaid", "");
        }
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Also turns LogUtils console output on or off.
     */
    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
        LogUtils.getConfig().setConsoleSwitch(isDebug);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * A null or empty host falls back to the built-in server address without changing the stored
     * field.
     */
    public String getHost() {
        if (StringUtils.isEmpty(host)) {
            return "http://app.adserver.example/";
        } else {
            return host;
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Resolved from ContextHolder's global context, which AxAdSdk.initialize sets through
     * ContextHolder.init, then cached once non-empty.
     */
    public String getAppName() {
        if(appName == null || appName.isEmpty()){
            appName = AppUtils.getAppName(ContextHolder.getGlobalAppContext());
        }
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * When true, AxAdSdk.initialize skips fetching the OAID through OIADHelper.
     */
    public boolean isSetOAID() {
        return isSetOaid;
    }

    public void setOAID( boolean isSetOaid) {
        this.isSetOaid = isSetOaid;
    }
}

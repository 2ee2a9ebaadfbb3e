package com.draratra.coupon.api;

import android.os.Handler;
import android.os.Looper;

import com.mia.commons.MiaCommons;
import com.draratra.coupon.model.UserInfo;
import com.draratra.coupon.utils.MYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit instances for the app's servers. Every request carries the logged-in user's
 * session, and every callback runs on the main thread.
 */
public class BaseApi {

    private static final String APP_HOST = "http://app.example/";
    private static final String GOODS_HOST = "http://www.shop.example/";

    /**
     * Retrofit on the JVM has no default callback executor, so answers are posted to the main
     * looper here.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Adds the session as the userId and accessToken headers; a logged-out request goes without.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read on every request, so a login or logout applies to the next call without
                    // rebuilding the clients.
                    UserInfo user = CurrentUserApi.getCurrentUser();
                    // Both fields are needed. With either one missing, the request goes without
                    // session headers.
                    if (user != null && user.user_id != null && user.auth_session != null) {
                        // header() replaces any userId or accessToken the call set itself.
                        request = request.newBuilder()
                                .header("userId", user.user_id)
                                .header("accessToken", user.auth_session)
                                .build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /**
     * The app server: login, user and book services (POST).
     */
    protected static final Retrofit RETROFIT = build(APP_HOST);

    /**
     * The goods server: the /api/... services (GET).
     */
    protected static final Retrofit RETROFIT_GET = build(GOODS_HOST);

    /**
     * The version check (/app/version), served by the app server.
     */
    protected static final Retrofit INDUCE_RETROFIT_GET = build(APP_HOST);

    /**
     * All three share the one client, so the session headers and main-thread callbacks apply to
     * every server.
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * A new map holding the parameters every goods query shares; callers add their own.
     */
    protected static HashMap<String, Object> getHashMap() {
        // A fresh map per call, so one request's parameters never carry into another.
        HashMap<String, Object> map = new HashMap<>();
        map.put("platform", "android");
        map.put("appVersion", MYUtils.getVersionName(MiaCommons.getContext()));
        return map;
    }
}

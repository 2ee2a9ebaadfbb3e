/*
 * Checks that each kind of outcome from the API layer reaches an HttpDelegate in order, and that
 * onRequestFinish follows every outcome on the main looper. recorder() builds a delegate that
 * appends one string per callback to the shared events list. await() runs the looper until the
 * list holds the expected number of entries. The error and failure overrides call super first, so
 * HttpDelegate's own handling still runs before the tests read the latest toast.
 */
package com.draratra.coupon.network;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.api.BaseApi;
import com.draratra.coupon.api.LoginSendVerifyApi;
import com.draratra.coupon.api.SearchKeyWordListApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

public class HttpCallbackTest extends AppTestCase {

    /**
     * Every recorder in a test appends here and nothing clears the list between calls, so the
     * counts passed to await are running totals (2, 4, 6), not per-request counts.
     */
    private final List<String> events = new ArrayList<>();

    private <T extends BaseDTO> HttpDelegate<T> recorder() {
        return new HttpDelegate<T>() {
            @Override
            public void onRequestSuccess(T t) {
                events.add("success " + t.code);
            }

            @Override
            public void onRequestError(BaseDTO dto) {
                super.onRequestError(dto);
                events.add("error " + dto.code);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                super.onNetworkFailure(e);
                events.add("failure");
            }

            @Override
            public void onRequestFinish() {
                // Records whether onRequestFinish ran on the main looper; the assertions expect
                // "finish true" after every outcome.
                events.add("finish " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    /**
     * Runs up to 100 rounds of idle(100) and stops early once count entries exist; if the count is
     * never reached it returns quietly and the assertEquals afterwards fails.
     */
    private void await(int count) {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            idle(100);
        }
    }

    @Test
    public void successAndErrorAnswersEachEndWithFinishOnMainThread() {
        LoginSendVerifyApi.getLoginVerify("13800000001", recorder());
        await(2);
        // The assertions expect an empty phone number to come back as a server error with code
        // 1002, followed by the toast checked below.
        LoginSendVerifyApi.getLoginVerify("", recorder());
        await(4);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Makes hotWords a string where a list is expected; the expected "error -1" shows that the
        // unreadable answer arrives through onRequestError with code -1, not through
        // onNetworkFailure.
        StubServer.data().addProperty("hotWords", "not a list");
        SearchKeyWordListApi.getKeyWordList(recorder());
        await(6);
        assertEquals(Arrays.asList("success 0", "finish true", "error 1002", "finish true", "error -1", "finish true"),
                events);
    }

    @Test
    public void networkFailureThenFinish() throws Exception {
        // Reads BaseApi's private static CLIENT by reflection so its pooled connections can be
        // evicted; otherwise the request could reuse a live connection and never touch the new
        // proxy port.
        Field client = BaseApi.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
        String port = System.getProperty("http.proxyPort");
        // The port is bound and then closed at once, so nothing listens on it and the request
        // fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            LoginSendVerifyApi.getLoginVerify("13800000001", recorder());
            await(2);
        } finally {
            // Restores the earlier port even when await throws, so later tests reach the stub
            // again.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(Arrays.asList("failure", "finish true"), events);
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}

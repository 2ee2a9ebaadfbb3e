/*
 * Static helpers that build NoHttp requests and queue them on the shared AXHttpReuqester. String
 * and JSON requests are queued with what 0, optionally flagged for encryption, and their results
 * reach the caller's HttpListener; the variants without a listener pass one that ignores both
 * outcomes. Downloads instead use the URL's hashCode as their id, the key AXDownloadManager stores
 * its state under.
 */
package com.ax.ad.cpc.http;

import com.ax.ad.cpc.http.download.DownloadListener;
import com.ax.ad.cpc.http.download.DownloadRequest;
import com.ax.ad.cpc.http.rest.JsonObjectRequest;
import com.ax.ad.cpc.http.rest.Request;
import com.ax.ad.cpc.http.rest.Response;
import com.ax.ad.cpc.http.rest.StringRequest;
import com.ax.ad.cpc.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.json.JSONObject;

public class AXHttpUtil {

    /**
     * Every request in this class uses what 0, so a listener cannot tell requests apart by it.
     */
    public static void requestWithoutEnc(String url, HttpListener<String> httpListener) {
        StringRequest request = NoHttp.createStringRequest(url);
        AXHttpReuqester.getInstance().addRequest(0, request, httpListener);
    }

    /**
     * Fire-and-forget: the anonymous listener discards both success and failure, so the caller
     * learns nothing of the outcome.
     */
    public static void requestWithoutEnc(String url) {
        StringRequest request = NoHttp.createStringRequest(url);
        AXHttpReuqester.getInstance().addRequest(0, request, new HttpListener<String>() {
            @Override
            public void onSuccess(int what, Response<String> response) {
            }

            @Override
            public void onFailure(int what, Response<String> response) {
            }
        });
    }

    /**
     * Same as requestWithoutEnc(url) except that the request is marked needEncrypt before it is
     * queued.
     */
    public static void requestWithEnc(String url) {
        StringRequest request = NoHttp.createStringRequest(url);
        request.needEncrypt(true);
        AXHttpReuqester.getInstance().addRequest(0, request, new HttpListener<String>() {
            @Override
            public void onSuccess(int what, Response<String> response) {
            }

            @Override
            public void onFailure(int what, Response<String> response) {
            }
        });
    }

    public static void requestWithEnc(String url, HttpListener<String> httpListener) {
        StringRequest request = NoHttp.createStringRequest(url);
        request.needEncrypt(true);
        AXHttpReuqester.getInstance().addRequest(0, request, httpListener);
    }

    /**
     * Encrypted variant whose response reaches the listener as a JSONObject.
     */
    public static void requestForJsonWithEnc(String url, HttpListener<JSONObject> httpListener) {
        JsonObjectRequest request = NoHttp.createJsonObjectRequest(url);
        request.needEncrypt(true);
        AXHttpReuqester.getInstance().addRequest(0, request, httpListener);
    }

    public static void requestForJson(String url, HttpListener<JSONObject> httpListener) {
        JsonObjectRequest request = NoHttp.createJsonObjectRequest(url);
        AXHttpReuqester.getInstance().addRequest(0, request, httpListener);
    }

    /**
     * The body is sent as a JSON request body; url and body are logged at debug level first.
     */
    public static void requestPost(String url, String body, HttpListener<String> httpListener) {
        LogUtils.d("hll, url = ", url);
        LogUtils.d("hll, body = ", body);

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setDefineRequestBodyForJson(body);
        AXHttpReuqester.getInstance().addRequest(0, request, httpListener);
    }

    /**
     * Each map entry becomes a form parameter, with setIsNotEncoding and the form content type set
     * after the loop; a null map throws when keySet is called.
     */
    public static void requestPost(String url, Map<String, String> params, HttpListener<String> httpListener) {
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.POST);
        for (String key : params.keySet()) {
            request.add(key, params.get(key));
        }
        request.setIsNotEncoding(true);
        request.setContentType("application/x-www-form-urlencoded");
        AXHttpReuqester.getInstance().addRequest(0, request, httpListener);
    }

    /**
     * version and isResume are forwarded unchanged; AXDownloadManager passes null and false.
     */
    public static void downloadFile(String url, String destPath, String version, boolean isResume, DownloadListener downloadListener) {
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, destPath, version, true, isResume);
        // Connect and read timeouts are each 5 * 60 * 1000 = 300000 ms, five minutes.
        downloadRequest.setConnectTimeout(5 * 60 * 1000);
        downloadRequest.setReadTimeout(5 * 60 * 1000);
        AXHttpReuqester.getInstance().addDownload(url.hashCode(), downloadRequest, downloadListener);
    }

    /**
     * Joins lines without separators, so "a\nb" yields "ab". The reader is closed in finally
     * either way; a read error is printed and rethrown, a close error only printed. The class lock
     * makes calls run one at a time.
     */
    public static synchronized String getStringContent(Reader reader) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}

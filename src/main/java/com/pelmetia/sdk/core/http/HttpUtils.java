/*
 * Sends form-encoded POST requests to the aggregator server and hands the results back on the main
 * thread. Callers build a parameter map, stamp it with getRequestParamString, and call doPost with
 * a path. doPost joins that path to SY_SERVER_URL from ConfigInfo, enqueues the request on a
 * shared OkHttpClient, and relays the outcome to the HttpCallBack through a main-looper Handler.
 */
package com.pelmetia.sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聚合服务器的请求：表单POST，在子线程发送，结果回到UI线程
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * One client serves every request, so its dispatcher sees all calls in flight. The tests reach
     * it by reflection to wait until calls have finished.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever OkHttp worker thread
     * completed the call.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Adds the action name and the request time that the server reads.
     */
    public static Map<String, String> getRequestParamString(Map<String, String> map, String action) {
        map.put("action", action);
        // Seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000"; existing action and
        // time entries are overwritten.
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /**
     * Posts the form to the aggregator server's base URL (SY_SERVER_URL) joined with the path.
     */
    public static void doPost(String url, Map<String, String> map, final HttpCallBack callBack, final String tag) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries with null values are left out of the form.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        String base = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("SY_SERVER_URL"));
        Request request = new Request.Builder().url(base + url).post(body.build()).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.e(TAG, tag + " failed", e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network-level failure reports code -1 with the exception's message, or
                        // the text "null" when it has no message.
                        callBack.doFailure(String.valueOf(e.getMessage()), -1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read on the worker thread before posting, because string() consumes
                // it and closes it.
                final String result = response.body().string();
                // A status outside 200 to 299 goes to doFailure with the body as the error text; a
                // 500 reply, for example, gives doFailure(body, 500).
                final boolean ok = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.doSucess(result);
                        } else {
                            callBack.doFailure(result, code);
                        }
                    }
                });
            }
        });
    }
}

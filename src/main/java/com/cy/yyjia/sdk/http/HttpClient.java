/*
 * Sends every SDK request as a form POST to one base URL and turns the JSON reply into a success
 * or an error for the caller. The two post overloads differ only in what a success hands back, the
 * data field or the msg field. Both go through request, which enqueues the call, and answer, which
 * picks the callback. init must run first, because the URL is built from baseUrl and the failure
 * texts are read through mContext.
 */
package com.cy.yyjia.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道服务器的请求：表单POST在子线程发送，结果回到UI线程。服务器返回 {code, msg, data}，code为1表示成功
 */
public class HttpClient {
    /**
     * One shared instance, so the OkHttpClient and the values set by init are shared by every
     * caller.
     */
    private static final HttpClient instance = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String baseUrl;

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * Reads the server's base URL from the manifest meta-data YYJ_SERVER_URL.
     */
    public void init(Context context) {
        mContext = context;
        baseUrl = Utils.getChannelId(context, "YYJ_SERVER_URL");
    }

    public void post(String path, Map<String, String> params, final CodeDataResult result) {
        request(path, params, new Reply() {
            @Override
            public void onSuccess(JSONObject root) {
                // optString returns an object or array as its JSON text, and an empty string when
                // data is absent.
                result.onSuccess(root.optString("data"));
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                result.onError(code, msg, e);
            }
        });
    }

    public void post(String path, Map<String, String> params, final CodeMsgResult result) {
        request(path, params, new Reply() {
            @Override
            public void onSuccess(JSONObject root) {
                result.onSuccess(root.optString("msg"));
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                result.onError(code, msg, e);
            }
        });
    }

    private void request(String path, Map<String, String> params, final Reply reply) {
        FormBody.Builder body = new FormBody.Builder();
        // Null values are left out of the form, so callers can pass optional fields as null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        LogUtils.D("post " + path);
        Request request = new Request.Builder().url(baseUrl + path).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection failures are reported with code -1.
                answer(reply, -1, ResourceUtils.getStringByString(mContext, "yyj_sdk_network_error"), e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject root = new JSONObject(body);
                    // A missing code reads as 0, so only a code of 1 counts as success; any other
                    // code hands the server's msg to onError.
                    int code = root.optInt("code");
                    answer(reply, code, root.optString("msg"), null, code == 1 ? root : null);
                } catch (JSONException e) {
                    // A body that is not JSON reports the HTTP status as the code; for example, a
                    // 200 reply with an HTML body gives 200.
                    answer(reply, response.code(),
                            ResourceUtils.getStringByString(mContext, "yyj_sdk_return_data_error_from_server"), e, null);
                }
            }
        });
    }

    private void answer(final Reply reply, final int code, final String msg, final Exception e, final JSONObject root) {
        // OkHttp calls back on its own thread; posting to the main looper lets callers update
        // views directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (root != null) {
                    reply.onSuccess(root);
                } else {
                    reply.onError(code, msg, e);
                }
            }
        });
    }

    private interface Reply {
        void onSuccess(JSONObject root);

        void onError(int code, String msg, Exception e);
    }
}

/*
 * Real-name verification for the aggregator account. startCertification posts the token to the
 * query endpoint, and when the reply has code 200 and data.certified is false, it shows a dialog
 * asking for a name and an ID number. Submit checks that both are non-empty, then posts them with
 * the token. A 200 reply toasts success and closes the dialog; any other code shows the server's
 * info text. The singleton holds at most one dialog in mDialog, which stopCertification dismisses
 * and clears.
 */
package com.pelmetia.sdk.certification;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmetia.sdk.R;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合SDK的实名认证：未认证的账号登录后弹出认证框
 */
public class SYCertification {
    private static final String TAG = "SYCertification";
    private static final SYCertification instance = new SYCertification();
    /**
     * The dialog on screen, or null. It is read and written only from the UI thread, because
     * HttpUtils delivers its callbacks there and the click handlers run there.
     */
    private Dialog mDialog;

    public static SYCertification getInstance() {
        return instance;
    }

    /**
     * Asks the server whether the token's account is certified, and shows the dialog when it is
     * not. The flag is accepted for the caller's sake; nothing here reads it.
     */
    public void startCertification(final Activity activity, final String token, boolean flag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // Adds the action name and the time; getRequestParamString changes and returns the same
        // map.
        map = HttpUtils.getRequestParamString(map, "certificationQuery");
        HttpUtils.doPost(SDKConfing.CERTIFICATION_QUERY, map, new HttpCallBack() {
            @Override
            public void doSucess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject data = root.optJSONObject("data");
                    // The dialog appears only when all three conditions hold. A non-200 code, a
                    // missing data object, or certified set to true shows nothing. optBoolean
                    // gives false for an absent key, so a data object without "certified" does
                    // show the dialog.
                    if (root.optInt("code") == 200 && data != null && !data.optBoolean("certified")) {
                        showDialog(activity, token);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "certification数据解析错误", e);
                }
            }

            @Override
            public void doFailure(String error, int code) {
                // A network or HTTP failure is only logged, and no dialog is shown.
                LogUtils.e(TAG, "certification_" + error);
            }
        }, "certification");
    }

    public void stopCertification(Activity activity) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void showDialog(final Activity activity, final String token) {
        // Any open dialog is dismissed first, so repeated queries replace the dialog instead of
        // stacking a second one.
        stopCertification(activity);
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.sy_dialog_certification);
        // Back presses and outside touches do not close it. The detach button and a successful
        // submit close it through stopCertification.
        mDialog.setCancelable(false);
        final EditText etName = mDialog.findViewById(R.id.sy_certification_name);
        final EditText etNumber = mDialog.findViewById(R.id.sy_certification_number);
        mDialog.findViewById(R.id.sy_certification_detach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCertification(activity);
            }
        });
        mDialog.findViewById(R.id.sy_certification_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a field holding only spaces counts as empty and gets
                // the prompt toast instead of a request.
                String name = etName.getText().toString().trim();
                String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                    Toast.makeText(activity, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit(activity, token, name, number);
            }
        });
        mDialog.show();
    }

    private void submit(final Activity activity, String token, String name, String number) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("name", name);
        map.put("idNumber", number);
        map = HttpUtils.getRequestParamString(map, "certificationSubmit");
        HttpUtils.doPost(SDKConfing.CERTIFICATION_SUBMIT, map, new HttpCallBack() {
            @Override
            public void doSucess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    // Only code 200 closes the dialog. On other codes it stays open so the user
                    // can correct the input.
                    if (root.optInt("code") == 200) {
                        Toast.makeText(activity, "实名认证成功", Toast.LENGTH_SHORT).show();
                        stopCertification(activity);
                    } else {
                        Toast.makeText(activity, root.optString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparsable reply is logged and leaves the dialog open.
                    LogUtils.e(TAG, "certification数据解析错误", e);
                }
            }

            @Override
            public void doFailure(String error, int code) {
                // A network or HTTP failure shows a toast and also leaves the dialog open.
                Toast.makeText(activity, "实名认证失败", Toast.LENGTH_SHORT).show();
            }
        }, "certification");
    }
}

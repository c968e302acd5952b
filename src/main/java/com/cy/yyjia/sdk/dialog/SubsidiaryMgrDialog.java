/*
 * Lists the player's sub-accounts, fetched when the view is created, and lets the player pick one
 * or add another. A request either returns the whole list, which replaces the rows, or returns one
 * new sub-account, which is appended. Picking a row stores its id through SPModel, closes the
 * dialog and reports a successful login to the login listener.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小号管理：选择（或添加）一个小号进入游戏，选中即完成渠道登录
 */
public class SubsidiaryMgrDialog extends BaseDialog {
    /**
     * mIds and mNames run in parallel: index i of each belongs to the same row, so both change
     * together before the adapter is notified.
     */
    private final List<String> mIds = new ArrayList<String>();
    private final List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initView(View view) {
        ListView lvSubsidiary = view.findViewById(ResourceUtils.getIdById(mActivity, "lv_subsidiary"));
        // The ArrayAdapter holds mNames itself, so changes to that list show after
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mNames);
        lvSubsidiary.setAdapter(mAdapter);
        lvSubsidiary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position indexes mIds directly, because the rows follow the order of
                // mNames.
                SPModel.setAccountId(mActivity, mIds.get(position));
                dismissDialog();
                SdkCenter.getInstance().getLoginListener().onSuccess();
            }
        });
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_add_subsidiary")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding uses the same Result handler, which takes the single-object
                        // branch for the new sub-account.
                        HttpModel.addSubsidiary(mActivity, new Result());
                    }
                });
        HttpModel.getSubsidiaryList(mActivity, new Result());
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_subsidiary";
    }

    /**
     * A list replaces the rows; one sub-account is added to them.
     */
    private class Result implements CodeDataResult {
        @Override
        public void onSuccess(String data) {
            try {
                JSONArray list;
                // A response beginning with "[" is the full list, and anything else is read as one
                // object. For example, [{"id":"1","name":"a"}] leaves one row, and then
                // {"id":"2","name":"b"} adds a second.
                if (data.startsWith("[")) {
                    list = new JSONArray(data);
                    // The old rows are cleared only after the array has parsed, so a malformed
                    // list leaves them in place.
                    mIds.clear();
                    mNames.clear();
                } else {
                    list = new JSONArray().put(new JSONObject(data));
                }
                for (int i = 0; i < list.length(); i++) {
                    mIds.add(list.getJSONObject(i).getString("id"));
                    mNames.add(list.getJSONObject(i).getString("name"));
                }
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                ToastUtils.showShortToast(mActivity,
                        ResourceUtils.getStringByString(mActivity, "yyj_sdk_return_data_error_from_server"));
            }
        }

        @Override
        public void onError(int code, String msg, Exception e) {
            // A failed request shows the server's message and leaves the rows unchanged.
            ToastUtils.showShortToast(mActivity, msg);
        }
    }
}

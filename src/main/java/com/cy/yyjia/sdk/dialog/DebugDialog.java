/*
 * Shows the current game id, channel id, user id, sub-account id and session id in one line built
 * from the yyj_sdk_debug_info format. A single button closes the dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 测试模式：显示SDK当前的游戏、渠道、用户、小号和会话
 */
public class DebugDialog extends BaseDialog {

    @Override
    protected void initView(View view) {
        TextView tvInfo = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_debug_info"));
        // The format's placeholders must follow this argument order, and the first one must accept
        // the int GAME_ID. The values are read once, when the view is created, and are not
        // refreshed later.
        tvInfo.setText(String.format(ResourceUtils.getStringByString(mActivity, "yyj_sdk_debug_info"),
                Globals.GAME_ID, Globals.CHANNEL_ID, SPModel.getUid(mActivity),
                SPModel.getAccountId(mActivity), SPModel.getSessionId(mActivity)));
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_debug";
    }
}

/*
 * Channel entry point whose init opens BaseWebActivity and closes the calling activity, so the
 * game continues in the web page.
 */
package com.ixnetia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixnetia.initmanager.parse.channel.Channel;

import java.util.HashMap;

public class HaoZhaoSDK extends Channel {
    private String TAG = "示例SDK";

    @Override
    protected void initChannel() {
        Log.d(TAG, "调用方法：initChannel");
    }

    @Override
    public String getChannelID() {
        // No channel ID is provided; this returns null.
        return null;
    }

    /**
     * 跳转到游戏网页界面并关闭当前界面
     */
    @Override
    public void init(final Activity activity, final HashMap<String, Object> params) {
        Log.d(TAG, "调用init()");
        Intent intent = new Intent(activity, BaseWebActivity.class);
        activity.startActivity(intent);
        // Finishing after starting the intent removes the launcher screen from the back stack.
        activity.finish();
    }
}

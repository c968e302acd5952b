/*
 * On creation, builds a HaoZhaoSDK channel and hands it this activity with an empty parameter map;
 * the Channel constructor has already run initChannel before init is called.
 */
package com.ixnetia.initmanager;

import android.app.Activity;
import android.os.Bundle;

import com.ixnetia.initmanager.parse.channel.Channel;
import com.ixnetia.sdk.HaoZhaoSDK;

import java.util.HashMap;

/**
 * 启动页：创建渠道并交给渠道初始化
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Channel channel = new HaoZhaoSDK();
        channel.init(this, new HashMap<String, Object>());
    }
}

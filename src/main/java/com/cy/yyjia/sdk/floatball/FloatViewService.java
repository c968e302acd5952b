/*
 * Keeps one image view, the float ball, and adds it directly to the current activity's decor view
 * rather than to a separate window. Clients get the service object through the binder's getService
 * and then call showFloat, hideFloat and destroyFloat. init runs again whenever the ball has to
 * move to another activity.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 悬浮球：游戏界面窗口上的一个小球
 */
public class FloatViewService extends Service {
    private final IBinder mBinder = new FloatViewServiceBinder();
    private ImageView mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void init(Activity activity) {
        mFloatView = new ImageView(activity);
        mFloatView.setImageResource(ResourceUtils.getIdByDrawable(activity, "yyj_sdk_float_ball"));
        // Starts hidden; showFloat makes it visible after attaching it.
        mFloatView.setVisibility(View.GONE);
    }

    /**
     * Puts the ball on this activity's window, made anew when it belonged to another one.
     */
    public void showFloat(Activity activity) {
        if (mFloatView == null || mFloatView.getContext() != activity) {
            destroyFloat(activity);
            init(activity);
        }
        // Checked because addView throws when the view already has a parent, as happens on a
        // second showFloat in the same activity.
        if (mFloatView.getParent() == null) {
            // Converts 48 dp to pixels: at a density of 3.0 the ball is 144 by 144.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloatView,
                    new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void hideFloat(Activity activity) {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void destroyFloat(Activity activity) {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        // Cleared even when the view was never attached, so the next showFloat builds a fresh one.
        mFloatView = null;
    }

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }
}

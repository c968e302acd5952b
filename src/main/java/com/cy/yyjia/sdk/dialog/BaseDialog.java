/*
 * Serves as the base class for the SDK dialogs. showDialog records the host activity and then
 * shows the fragment, tagged with its class name. View creation uses that activity to load the
 * layout named by inflateLayoutName, passes the view to initView, and sends the back key to
 * onKeyDown. backToLogin and AccountResult let a subclass hand a finished account back to a fresh
 * login dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cy.yyjia.sdk.c.LoginDialog;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK弹窗的基类：按名字加载布局，返回键交给 onKeyDown
 */
public abstract class BaseDialog extends DialogFragment {
    protected Activity mActivity;

    public void showDialog(Activity activity) {
        // mActivity must be set before show(): onCreateView and every subclass's initView resolve
        // resources through it.
        mActivity = activity;
        show(activity.getFragmentManager(), getClass().getName());
    }

    public void dismissDialog() {
        // This only acts while the fragment is attached, so calling it again after a dismiss does
        // nothing; allowing state loss stops a dismiss after the state is saved from throwing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Because the dialog is not cancelable, neither an outside touch nor the back key closes
        // it; what back does is left to onKeyDown.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The hook runs once per press, on key release, while both the down and the up
                // event return true, so the dialog never handles back by itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onKeyDown();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // the layout's root sets the width: a frame keeps it, which the window would drop, and a bare window adds no margin
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With attachToRoot set to true, inflate returns the new FrameLayout rather than the
        // layout's own root, so initView searches inside that frame.
        View view = inflater.inflate(ResourceUtils.getIdByLayout(mActivity, inflateLayoutName()), new FrameLayout(mActivity), true);
        initView(view);
        return view;
    }

    protected abstract void initView(View view);

    protected abstract String inflateLayoutName();

    /**
     * By default this does nothing, so in a subclass that does not override it, the back key has
     * no effect.
     */
    public void onKeyDown() {
    }

    protected void toast(String name) {
        ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, name));
    }

    /**
     * Back to the login screen, with the account filled in when one is given.
     */
    protected void backToLogin(String userName, String password) {
        // A null userName skips saving, so the stored credentials stay as they were; given a name,
        // the password is saved as passed.
        if (userName != null) {
            SPModel.setUserName(mActivity, userName);
            SPModel.setPassword(mActivity, password);
        }
        // The login dialog is created before this one is dismissed.
        new LoginDialog(mActivity);
        dismissDialog();
    }

    /**
     * The server's {userName, password} of a new or changed account takes the user back to login.
     */
    protected class AccountResult implements CodeDataResult {
        @Override
        public void onSuccess(String data) {
            try {
                JSONObject account = new JSONObject(data);
                // Both the "userName" and "password" keys are needed; if either is missing, the
                // error toast shows and this dialog stays open.
                backToLogin(account.getString("userName"), account.getString("password"));
            } catch (JSONException e) {
                toast("yyj_sdk_return_data_error_from_server");
            }
        }

        @Override
        public void onError(int code, String msg, Exception e) {
            // The server's message is shown and the dialog stays open, so the user can try again.
            ToastUtils.showShortToast(mActivity, msg);
        }
    }
}

/*
 * Adapts the channel SdkManager to ISYApi. initSdk takes the app id from the first comma-separated
 * entry of channel_param. It then registers listeners that turn each channel event into a CallBack
 * call with CODE_SUCCESS or CODE_FAILURE, and starts the channel SDK on SYSDK's current activity.
 * Static state links the calls: initSuccess gates login, autoLogin remembers a login asked for
 * before init finished, and mSYOrderInfo keeps the last order so pay results can echo its ids. The
 * forwarding lifecycle hooks pass SYSDK's activity rather than their own argument, and most other
 * hooks are empty.
 */
package com.pelmetia.sdk.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.open.CallBack;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;

public class ThirdApi implements ISYApi {

	private static final String TAG = "zunniusdk";
	/**
	 * true, so every showLog message goes to logcat at debug level.
	 */
	private static boolean isShowLog = true;
	/**
	 * Main-thread handler that delays the init retry started from login.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Last order passed to pay. The pay listener echoes its order id, CP order id and ext, so only
	 * the most recent order is tracked.
	 */
	private static SYOrderInfo mSYOrderInfo;
	/**
	 * Set by the init listener; login calls the channel SDK only while it is true.
	 */
	private static boolean initSuccess = false;
	/**
	 * Set by login when init has not succeeded yet. The init success callback then starts the
	 * login itself and clears it; an init failure clears it too.
	 */
	private static boolean autoLogin;

	/**
	 * A null SYSDK activity would throw at the getClass call used for logging.
	 */
	private Activity getActivity() {
		Activity activity = SYSDK.getInstance().getActivity();
		showLog("activity:" + activity.getClass().getName());
		return activity;
	}

	private void showLog(String log) {
		if (isShowLog) {
			Log.d(TAG, log);
		}
	}

	/**
	 * First entry of channel_param, set by initSdk and copied into every LoginInfo.
	 */
	private static String appid;

	private String[] getParams() {
		// String.valueOf turns a missing key into "null", so split still yields one element; "a,b"
		// gives appid "a".
		String param = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("channel_param"));
		showLog("third api param:" + param);
		return param.split(",");
	}

	@Override
	public void initSdk(Context context) {
		appid = getParams()[0];
		// Registered before init, so the init listener exists whenever init reports.
		setListeners();
		SdkManager.getInstance().setDebug(true);//测试
		// The context argument is unused; both calls receive SYSDK's activity.
		SdkManager.getInstance().init(getActivity());
		SdkManager.getInstance().onCreate(getActivity());
	}

	private  void setListeners(){
		SdkManager.getInstance().setInitListener(new InitListener() {
			@Override
			public void onError(String msg) {
				showLog("初始化失败");
				initSuccess = false;
				// Clearing autoLogin on failure lets a later login call schedule another retry.
				autoLogin = false;
				SYSDK.getInstance().getCallBack().initSdk("初始化失败", CallBack.CODE_FAILURE);
			}

			@Override
			public void onSuccess() {
				showLog("初始化成功");
				initSuccess = true;
				SYSDK.getInstance().getCallBack().initSdk("初始化成功", CallBack.CODE_SUCCESS);
				// A login asked for before init finished runs now. The flag is cleared first so a
				// later init success does not log in again.
				if(autoLogin) {
					autoLogin = false;
					login(getActivity());
				}
			}
		});

		SdkManager.getInstance().setLoginListener(new LoginListener() {
			@Override
			public void onCancel() {
				showLog("登录取消");
				// Cancel and error both arrive as String messages, which matches CallBack.login's
				// cast on failure.
				SYSDK.getInstance().getCallBack().login("登录取消", CallBack.CODE_FAILURE);
			}

			@Override
			public void onError(String msg) {
				showLog("登录出错");
				SYSDK.getInstance().getCallBack().login("登录出错", CallBack.CODE_FAILURE);
			}

			@Override
			public void onSuccess() {
				String uid = SdkManager.getInstance().getUid();
				// The channel session id becomes the token that CallBack posts to the server as
				// auth.
				String auth = SdkManager.getInstance().getSessionId();
				showLog("登录成功,uid:"+uid);
				LoginInfo  loginInfo = new LoginInfo();
				loginInfo.setUid(uid);
				loginInfo.setToken(auth);
				loginInfo.setAppid(appid);
				SYSDK.getInstance().getCallBack().login(loginInfo, CallBack.CODE_SUCCESS);
			}
		});

		SdkManager.getInstance().setPayListener(new PayListener() {
			@Override
			public void onCancel() {
				showLog("支付取消");
				// A cancel is reported as an ordinary failure; CallBack cannot tell it apart from
				// an error.
				SYSDK.getInstance().getCallBack().pay(CallBack.CODE_FAILURE, mSYOrderInfo.getOrderId(), mSYOrderInfo.getCpOrderId(), mSYOrderInfo.getExtString());
			}

			@Override
			public void onError() {
				showLog("支付出错");
				SYSDK.getInstance().getCallBack().pay(CallBack.CODE_FAILURE, mSYOrderInfo.getOrderId(), mSYOrderInfo.getCpOrderId(), mSYOrderInfo.getExtString());
			}

			@Override
			public void onSuccess(String status, String cpOrderId) {
				showLog("支付成功");
				// The status and cpOrderId arguments are ignored; the stored order supplies every
				// id reported.
				SYSDK.getInstance().getCallBack().pay(CallBack.CODE_SUCCESS, mSYOrderInfo.getOrderId(), mSYOrderInfo.getCpOrderId(), mSYOrderInfo.getExtString());
			}
		});

		SdkManager.getInstance().setLogoutListener(new LogoutListener() {
			     @Override
				public void onCancel() {
					showLog("注销取消");
					// A failed logout leaves user info in place; only success makes CallBack clear
					// it.
					SYSDK.getInstance().getCallBack().logout("注销取消", CallBack.CODE_FAILURE);
				}

				@Override
				public void onError() {
					showLog("注销出错");
					SYSDK.getInstance().getCallBack().logout("注销出错", CallBack.CODE_FAILURE);
				}

				@Override
				public void onSuccess() {
					showLog("注销成功");
					SYSDK.getInstance().getCallBack().logout("注销成功", CallBack.CODE_SUCCESS);
				}
			});

			// Exit has no error callback; only cancel and success are mapped.
			SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
				@Override
				public void onCancel() {
					showLog("退出取消");
					SYSDK.getInstance().getCallBack().exit("退出取消", CallBack.CODE_FAILURE);
				}

				@Override
				public void onSuccess() {
					showLog("退出成功");
					SYSDK.getInstance().getCallBack().exit("退出成功", CallBack.CODE_SUCCESS);
				}
			});
	}

	@Override
	public void login(Activity activity) {
		showLog("调用登录");
		// Before init succeeds, a login call schedules a fresh init after 1000 ms, unless one is
		// already pending. The login itself happens from the init success callback.
		if(initSuccess) {
			showLog("初始化成功,开始登录");
			// The channel login runs on the UI thread of SYSDK's activity, not on the activity
			// argument.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SdkManager.getInstance().login();
				}
			});
		}else if(!autoLogin){
			// While a retry is pending, further calls do nothing. For example, three quick calls
			// before init produce one delayed init and, if it succeeds, one login.
			showLog("初始化未成功，重新登录");
			autoLogin = true;
			// 初始化未完成时，延迟重新初始化，成功后自动登录
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Reruns the full initSdk, registering every listener again, on whatever
					// activity SYSDK holds at that time.
					initSdk(getActivity());
				}
			},1000);
		}

	}

	@Override
	public void logout(Activity activity) {
		showLog("调用登出");
		SdkManager.getInstance().logout();
	}

	@Override
	public void pay(SYOrderInfo syOrderInfo, Activity activity) {
		try {
			// Stored before the channel call so listener results for this order can read its ids;
			// the next pay overwrites it.
			mSYOrderInfo = syOrderInfo;
			showLog("开始支付,"+syOrderInfo.toString());
			String server = syOrderInfo.getServerId();
			String role = syOrderInfo.getRoleId();
			String goodsId = syOrderInfo.getProductId();
			String goodsName = syOrderInfo.getProductName();
			String money = syOrderInfo.getMoney();
			String cpOrderId = syOrderInfo.getCpOrderId();
			String ext = syOrderInfo.getExtString();
			SdkManager.getInstance().pay(server, role, goodsId, goodsName, money, cpOrderId, ext);
		} catch (Exception e) {
			// An exception while starting the payment is reported at once as a failure carrying
			// this order's ids.
			showLog("创建支付订单出错,msg:"+e.getMessage());
			SYSDK.getInstance().getCallBack().pay(CallBack.CODE_FAILURE, syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
		}
	}

	@Override
	public void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity) {
		try {
			showLog("上传角色信息,"+syRoleInfo.toString());
			final String roleId = syRoleInfo.getRoleId();
			final String roleName = syRoleInfo.getRoleName();
			final String roleLevel = syRoleInfo.getRoleLevel();
			final String server = syRoleInfo.getServerId();
			// Success is reported as soon as uploadRole returns on the UI thread, without waiting
			// for a channel result. The catch below covers only reading the role fields and
			// posting, not the upload itself.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SdkManager.getInstance().uploadRole(server, roleId, roleName, roleLevel);
					showLog("上传角色信息成功");
					SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息成功", CallBack.CODE_SUCCESS);
				}
			});
		} catch (Exception e) {
			showLog("上传角色信息出错,msg:"+e.getMessage());
			SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息出错", CallBack.CODE_FAILURE);
		}

	}

	@Override
	public void showFloatWindow(Activity activity) {
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void exit(Activity activity) {
		showLog("调用退出");
		// Shows the channel's exit dialog; the result comes back through the exit listener.
		SdkManager.getInstance().exitDialog();
	}

	@Override
	public void switchAccount(Activity activity) {
		showLog("调用切换账号");
		// Switching account is a channel logout, so its result arrives through the logout listener
		// and CallBack.logout, not through switchAccount.
		SdkManager.getInstance().logout();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void onBackPressed(Activity activity) {
	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		showLog("onDestroy");
		// Forwards SYSDK's activity, not the argument.
		SdkManager.getInstance().onDestroy(getActivity());
	}

	@Override
	public void onPause(Activity activity) {
		showLog("onPause");
		SdkManager.getInstance().onPause(getActivity());
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		showLog("onRequestPermissionsResult");
		// Permission results are forwarded without any activity.
		SdkManager.getInstance().requestPermission(requestCode, permissions, grantResults);
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		showLog("onResume");
		SdkManager.getInstance().onResume(getActivity());
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

}

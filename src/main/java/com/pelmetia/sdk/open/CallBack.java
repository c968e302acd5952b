/*
 * Receives results from the channel layer as a code plus a payload and passes them on to the
 * game's ISdkResultListener. Login and account-switch successes are not passed on directly. The
 * channel uid and token are first posted to SDKConfing.LOGIN. Only a reply with code 200 and a
 * data.val token reaches the listener, after that token is stored in UserInfoManage. If that round
 * trip fails in any way, the failure is reported and the channel account is logged out through
 * thirdApi, which is assigned only inside initSdk. A successful logout or exit clears the stored
 * user info.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;

import com.pelmetia.sdk.certification.SYCertification;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.qudao.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要用于回调,把渠道的结果转发给CP
 */
public class CallBack implements ICallBack {
	/** 成功 */
	public static final int CODE_SUCCESS = 1;
	/** 失败 */
	public static final int CODE_FAILURE = 2;
	/** 取消 */
	public static final int CODE_CANCEL = 3;
	/** 其它 */
	public static final int CODE_OTHER = 4;

	private static final String TAG = "CallBack";
	/**
	 * Channel API used to log the channel account out when the server-side login or switch fails.
	 */
	private ISYApi thirdApi;
	/**
	 * Game-facing listener, refreshed from SYSDK on every initSdk call.
	 */
	public ISdkResultListener SDKListener;

	@Override
	public void initSdk(String msg, int code) {
		// Both fields are refreshed before reporting, so the listener used below is the one SYSDK
		// holds at this moment.
		setThirdParam();
		if (code == CODE_SUCCESS) {
			SDKListener.onInitSuccess();
		} else {
			SDKListener.onInitFailed(msg);
		}
	}

	@Override
	public void login(Object obj, int code) {
		// On success obj is cast to LoginInfo, and on failure to String, without checks. A success
		// with a null obj reports nothing at all.
		if (code == CODE_SUCCESS) {
			if(obj != null) {
				LoginInfo userInfo = (LoginInfo) obj;
				postLogin(userInfo);
			}

		} else {
			SDKListener.onLoginFailed((String) obj);
		}
	}

	@Override
	public void logout(String msg, int code) {
		if (code == CODE_SUCCESS) {
			// Real-name verification is stopped before the game hears of the logout; selfExit then
			// clears the user info.
			SYCertification.getInstance().stopCertification(SYSDK.getInstance().getActivity());
			SDKListener.onLogoutSuccess();
			selfExit();
		} else {
			SDKListener.onLogoutFailed(msg);
		}
	}

	@Override
	public void exit(String msg, int code) {
		if (code == CODE_SUCCESS) {
			SDKListener.onExitSuccess();
			selfExit();
		} else {
			SDKListener.onExitFailed(msg);
		}
	}

	@Override
	public void switchAccount(Object obj, int code) {
		// Success expects an SYUserInfo and failure a String message; both casts are unchecked.
		if (code == CODE_SUCCESS) {
			SYUserInfo userInfo = (SYUserInfo) obj;
			postSwitchAccount(userInfo);
		} else {
			SDKListener.onSwitchAccountFailed((String) obj);
		}
	}

	@Override
	public void showFloatWindow(String msg, int code) {

	}

	@Override
	public void pay(int code, String... params) {
		// params are read by position as SDK order id, CP order id, then ext, so at least three
		// entries are needed.
		String orderId = params[0];
		String cpOrderId = params[1];
		String ext = params[2];
		if (code == CODE_SUCCESS) {
			SDKListener.onPaySuccess(orderId, cpOrderId, ext);
		} else {
			// A failure reports only the CP order id and an empty message.
			SDKListener.onPayFailed(cpOrderId, "");
		}
	}

	@Override
	public void submitRoleInfo(String msg, int code) {
		if (code == CODE_SUCCESS) {
			SDKListener.onSetRoleInfoSuccess();
		} else {
			SDKListener.onSetRoleInfoFailed(msg);
		}
	}

	/***
	 * 设置渠道
	 */
	private void setThirdParam() {
		thirdApi = SYSDK.getInstance().getThirdApi();
		SDKListener = SYSDK.getInstance().getSDKListener();
	}

	private void postLogin(LoginInfo userInfo) {
		if(userInfo == null) {
			LogUtils.e(TAG, "loginSYUserInfo null");
			return;
		}
		UserInfoManage mUserInfo = UserInfoManage.getInstance();
		// The channel token is stored at once, so UserInfoManage holds it while the request is in
		// flight; a 200 reply replaces it with the server token.
		mUserInfo.setToken(userInfo.getToken());
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userInfo.getUid());
		map.put("auth", userInfo.getToken());
		// app_id is sent only when it is not empty, so getAppid() must not return null here.
		if(!userInfo.getAppid().equals("")){
			map.put("app_id", userInfo.getAppid());
		}

		// The map returned here, not the one built above, is what gets posted.
		map = HttpUtils.getRequestParamString(map, "login");
		HttpUtils.doPost(SDKConfing.LOGIN, map, new HttpCallBack() {

			@Override
			public void doSucess(String result) {
				try {
					JSONObject root = new JSONObject(result);
					JSONObject data = root.optJSONObject("data");
					int code = root.optInt("code");
					// Only code 200 counts as success. Any other code, for example 500, passes the
					// server's info text to postFailure.
					if (code == 200) {
						String token = data.optString("val");
						LogUtils.i(TAG, "logintoken received");
						//把token保存到内存中
						UserInfoManage mUserInfo = UserInfoManage.getInstance();
						mUserInfo.setToken(token);
						// 验证实名认证
						SYCertification.getInstance().startCertification(SYSDK.getInstance().getActivity(), token, false);
						// The uid is left empty; only the token reaches the listener.
						SYUserInfo info = new SYUserInfo("", token);
						SDKListener.onLoginSuccess(info.getToken());
					} else {
						String msg = root.optString("info");
						postFailure(msg);
						LogUtils.i(TAG, "login请求失败：code:" + code + "__msg:" + msg);
					}
				} catch (JSONException e) {
					LogUtils.e(TAG, "login数据解析错误", e);
					postFailure("登录失败");
				}
			}

			@Override
			public void doFailure(String error, int code) {
				LogUtils.e(TAG, "login_" + error);
				postFailure("登录失败");
			}

			// Shared by the rejection, parse-error and transport-failure paths. It reports the
			// failure and logs out the channel account, so no channel session is left behind a
			// failed server login. SYSDK's context must be an Activity for the cast.
			private void postFailure(String msg) {
				SDKListener.onLoginFailed(msg);
				//登录失败，登出渠道账号
				thirdApi.logout((Activity) SYSDK.getInstance().context);
			}
		}, "login");

	}

	/**
	 * 通知服务器切换账号
	 */
	private void postSwitchAccount(SYUserInfo userInfo) {
		// Same flow as postLogin, with differences: the token goes under "token" instead of
		// "auth", the action is "switchAccount", the endpoint is still LOGIN, and no real-name
		// verification is started.
		if(userInfo == null) {
			LogUtils.e(TAG, "switchAccountSYUserInfo null");
			return;
		}
		UserInfoManage mUserInfo = UserInfoManage.getInstance();
		mUserInfo.setToken(userInfo.getToken());
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userInfo.getUid());
		map.put("token", userInfo.getToken());
		map = HttpUtils.getRequestParamString(map, "switchAccount");
		HttpUtils.doPost(SDKConfing.LOGIN, map, new HttpCallBack() {

			@Override
			public void doSucess(String result) {
				try {
					JSONObject root = new JSONObject(result);
					JSONObject data = root.optJSONObject("data");
					int code = root.optInt("code");
					if (code == 200) {
						String token = data.optString("val");
						LogUtils.i(TAG, "switchAccounttoken received");
						//把token保存到内存中
						UserInfoManage mUserInfo = UserInfoManage.getInstance();
						mUserInfo.setToken(token);
						SYUserInfo info = new SYUserInfo("", token);
						// Unlike login, the listener receives the whole SYUserInfo, with an empty
						// uid.
						SDKListener.onSwitchAccountSuccess(info);
					} else {
						String msg = root.optString("info");
						postFailure(msg);
						LogUtils.i(TAG, "switchAccount请求失败：code:" + code + "__msg:" + msg);
					}
				} catch (JSONException e) {
					LogUtils.e(TAG, "switchAccount数据解析错误", e);
					postFailure("切换账户失败");
				}
			}

			@Override
			public void doFailure(String error, int code) {
				LogUtils.e(TAG, "switchAccount_" + error);
				postFailure("切换账户失败");
			}

			private void postFailure(String msg) {
				SDKListener.onSwitchAccountFailed(msg);
				thirdApi.logout((Activity) SYSDK.getInstance().context);
			}
		}, "switchAccount");

	}

	/**
	 * 清除用户信息，在logout和exit成功时调用
	 */
	private void selfExit() {
		UserInfoManage.getInstance().clear();
	}
}

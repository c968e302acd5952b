/*
 * Turns each SDK action into one POST through HttpClient. Every method starts from a fresh map of
 * the shared fields, adds its own fields and names the server path. Methods that need the reply's
 * data take a CodeDataResult, while uploadRole and sendCode, which only need the server's message,
 * take a CodeMsgResult.
 */
package com.cy.yyjia.sdk.model;

import android.content.Context;

import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道服务器的接口
 */
public class HttpModel {

    /**
     * The game, the channel and the stored session go with every request.
     */
    private static Map<String, String> params(Context context) {
        // A new map is built for each call, so fields added by one request never carry over into
        // the next.
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", String.valueOf(Globals.GAME_ID));
        map.put("channel", Globals.CHANNEL_ID);
        // SPModel gives an empty string when no session is stored, so this field is always sent;
        // HttpClient drops only null values.
        map.put("session", SPModel.getSessionId(context));
        return map;
    }

    public static void initSDK(Context context, CodeDataResult result) {
        HttpClient.getInstance().post("init", params(context), result);
    }

    public static void login(Context context, String userName, String password, String way, String openId,
                             String accessToken, String nickName, String avatar, String unionId,
                             CodeDataResult result) {
        // Every field here is optional in the form, because any value passed as null is left out
        // by HttpClient.
        Map<String, String> map = params(context);
        map.put("userName", userName);
        map.put("password", password);
        map.put("way", way);
        map.put("openId", openId);
        map.put("accessToken", accessToken);
        map.put("nickName", nickName);
        map.put("avatar", avatar);
        map.put("unionId", unionId);
        HttpClient.getInstance().post("login", map, result);
    }

    /**
     * The caller passes in both uid and accountId, unlike pay, which reads accountId from SPModel.
     */
    public static void uploadRole(Context context, String uid, String accountId, String serverId, String roleId,
                                  String roleName, String level, CodeMsgResult result) {
        Map<String, String> map = params(context);
        map.put("uid", uid);
        map.put("accountId", accountId);
        map.put("serverId", serverId);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("level", level);
        HttpClient.getInstance().post("role", map, result);
    }

    /**
     * type: register or reset
     */
    public static void sendCode(Context context, String phone, String type, CodeMsgResult result) {
        // TelRegisterDialog passes register as the type and shows the returned message.
        Map<String, String> map = params(context);
        map.put("phone", phone);
        map.put("type", type);
        HttpClient.getInstance().post("code", map, result);
    }

    public static void phoneRegister(Context context, String phone, String code, String password,
                                     CodeDataResult result) {
        Map<String, String> map = params(context);
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        // Nothing is checked here; TelRegisterDialog checks the fields before it calls this
        // method.
        HttpClient.getInstance().post("register/phone", map, result);
    }

    public static void accountRegister(Context context, String userName, String password, CodeDataResult result) {
        Map<String, String> map = params(context);
        map.put("userName", userName);
        map.put("password", password);
        HttpClient.getInstance().post("register/account", map, result);
    }

    /**
     * Sends only the shared game, channel and session fields.
     */
    public static void oneRegister(Context context, CodeDataResult result) {
        HttpClient.getInstance().post("register/one", params(context), result);
    }

    public static void resetPassword(Context context, String phone, String code, String password,
                                     CodeDataResult result) {
        Map<String, String> map = params(context);
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        HttpClient.getInstance().post("password/reset", map, result);
    }

    /**
     * realName and idCard are sent as given, with no format check at this point.
     */
    public static void realName(Context context, String realName, String idCard, CodeDataResult result) {
        Map<String, String> map = params(context);
        map.put("realName", realName);
        map.put("idCard", idCard);
        HttpClient.getInstance().post("realname", map, result);
    }

    public static void getSubsidiaryList(Context context, CodeDataResult result) {
        HttpClient.getInstance().post("subsidiary/list", params(context), result);
    }

    public static void addSubsidiary(Context context, CodeDataResult result) {
        HttpClient.getInstance().post("subsidiary/add", params(context), result);
    }

    public static void pay(Context context, PayInfo payInfo, CodeDataResult result) {
        Map<String, String> map = params(context);
        // The account comes from the stored selection rather than from payInfo, so it must be set
        // in SPModel before paying; an unset account is sent as an empty string.
        map.put("accountId", SPModel.getAccountId(context));
        map.put("server", payInfo.getServer());
        map.put("role", payInfo.getRole());
        map.put("goodsId", payInfo.getGoodsId());
        map.put("goodsName", payInfo.getGoodsName());
        map.put("money", payInfo.getMoney());
        map.put("cpOrderId", payInfo.getCpOrderId());
        map.put("ext", payInfo.getExt());
        HttpClient.getInstance().post("pay", map, result);
    }
}

package com.pelmetia.sdk.core;

/**
 * 聚合服务器的接口路径，基础地址见清单文件的 SY_SERVER_URL
 */
public class SDKConfing {
    /** 登录校验 */
    public static final String LOGIN = "login";
    /** 实名认证查询 */
    public static final String CERTIFICATION_QUERY = "certification/query";
    /** 实名认证提交 */
    public static final String CERTIFICATION_SUBMIT = "certification/submit";
}

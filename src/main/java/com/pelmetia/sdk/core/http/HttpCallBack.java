/*
 * Outcome of one HttpUtils.doPost, delivered through its main-thread handler.
 */
package com.pelmetia.sdk.core.http;

/**
 * 请求结果，在UI线程回调
 */
public interface HttpCallBack {
    void doSucess(String result);

    void doFailure(String error, int code);
}

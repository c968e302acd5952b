/*
 * Callback pair for a request whose success carries the reply's data as text.
 */
package com.cy.yyjia.sdk.http.result;

/**
 * 请求结果：成功时给出服务器返回的data
 */
public interface CodeDataResult {
    void onSuccess(String data);

    void onError(int code, String msg, Exception e);
}

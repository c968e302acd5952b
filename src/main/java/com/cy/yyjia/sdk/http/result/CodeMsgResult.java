/*
 * Callback pair for a request whose success carries only the reply's msg text.
 */
package com.cy.yyjia.sdk.http.result;

/**
 * 请求结果：成功时给出服务器返回的msg
 */
public interface CodeMsgResult {
    void onSuccess(String msg);

    void onError(int code, String msg, Exception e);
}

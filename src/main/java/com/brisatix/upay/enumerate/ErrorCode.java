/*
 * Fixed set of payment SDK failures, each holding a stable code string and a message for display.
 * Callers read them through code() and msg().
 */
package com.brisatix.upay.enumerate;

/**
 * Errors the payment SDK reports itself, with their code and message.
 */
public enum ErrorCode {
    PARAM_ERROR("UPAY_PARAM_ERROR", "请求参数错误"),
    NETWORK_ERROR("UPAY_NETWORK_ERROR", "网络异常，请检查网络后重试"),
    RESPONSE_CHECK_FAIL("UPAY_RESPONSE_CHECK_FAIL", "返回结果验签失败"),
    RESPONSE_PARSE_FAIL("UPAY_RESPONSE_PARSE_FAIL", "返回结果解析失败"),
    QUERY_TIMEOUT("UPAY_QUERY_TIMEOUT", "支付结果查询超时，请稍后在账本中确认");

    /**
     * Every code here starts with UPAY_, and each constant sets both fields through the
     * constructor.
     */
    private final String code;
    private final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}

/*
 * Pairs each result code, held as a string, with the message shown for it. Codes 60001 to 60003
 * share one message, so only getCode tells them apart. No lookup by code is defined here, so
 * callers compare getCode() with the code string.
 */
package com.brisatix.service.http.exception;

/**
 * Result codes of the server envelope ({"code", "msg", "data"}) and of local failures.
 */
public enum ReturnCode {
    SUCCESS("10000", "成功"),
    UNAUTHORIZED("40001", "登录已失效，请重新登录"),
    TOKEN_INVALID("40002", "登录信息已过期，请重新登录"),
    CIPHER_LOGIN_FAIL("40003", "生物识别登录失败，请使用密码登录"),
    FEE_NOT_VALID("60001", "手续费已变更，请重新确认"),
    ALLOW_WITHDRAW_FEE_NOT_VALID("60002", "手续费已变更，请重新确认"),
    FINANCE_FEE_NOT_VALID("60003", "手续费已变更，请重新确认"),
    WITHDRAW_UNABLE("60004", "暂不可提现"),
    SOCKET_TIMEOUT("50001", "网络连接超时，请稍后重试"),
    UNKNOWN_CONVERT("50000", "数据解析失败");

    private final String code;
    private final String message;

    ReturnCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

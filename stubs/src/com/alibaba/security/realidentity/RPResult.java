// Stand-in for Aliyun real-person identity verification (com.alibaba.security.realidentity, not served; needs the
// camera and native liveness). No face is checked: each verification ends with the result a setting gives
// (RPVerify.setNextResult, for tests), by default AUDIT_NOT with code "-10" (the device cannot verify).
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1, "认证通过"),
    AUDIT_FAIL(2, "认证不通过"),
    AUDIT_IN_AUDIT(0, "认证中"),
    AUDIT_NOT(-1, "未认证"),
    AUDIT_EXCEPTION(-2, "系统异常");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

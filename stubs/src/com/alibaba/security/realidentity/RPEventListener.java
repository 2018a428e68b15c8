// Stand-in for Aliyun real-person identity verification (com.alibaba.security.realidentity, not served; needs the
// camera and native liveness). No face is checked: each verification ends with the result a setting gives
// (RPVerify.setNextResult, for tests), by default AUDIT_NOT with code "-10" (the device cannot verify).
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult auditResult, String code, String msg);

    public void onStart() {
    }

    public void onBiometricsStart() {
    }

    public void onBiometricsFinish(int moves) {
    }
}

/*
 * Builds the AuthenticationResult values FingerprintController sends, each with a fixed numeric
 * code and a fixed or caller-given message. Codes are not unique: 1 is shared by success, retry
 * and noFingerprintSensor, so a receiver must not rely on the code alone to tell them apart. Codes
 * 10 and 15 also reach callers through FingerprintController.onError from driver lockout and other
 * errors.
 */
package auth.result;

import com.brisatix.biometric.model.AuthenticationResult;

public class FingerprintResults {

    /**
     * Results without data are created with null data.
     */
    public static AuthenticationResult create(int code, String message) {
        return createWithData(code, message, null);
    }

    /**
     * The generic data type is not kept in the returned raw type.
     */
    public static <T> AuthenticationResult createWithData(int code, String message, T data) {
        return new AuthenticationResult<T>(code, message, data);
    }

    /**
     * Shares code 1 with the success and retry results.
     */
    public static AuthenticationResult noFingerprintSensor() {
        return create(1, "");
    }

    public static AuthenticationResult notEnrolled() {
        return create(10, "");
    }

    /**
     * 当前设备不支持指纹识别
     */
    public static AuthenticationResult hardwareUnsupported() {
        return create(0, "当前设备不支持指纹识别");
    }

    /**
     * 错误
     */
    public static AuthenticationResult errorWith(String msg) {
        return create(15, msg);
    }

    /**
     * 错误
     * 空提示信息
     */
    public static AuthenticationResult errorDefault() {
        return errorWithMsg("");
    }

    /**
     * 错误
     * 自定义提示信息
     */
    public static AuthenticationResult errorWithMsg(String msg) {
        return create(16, msg);
    }

    /**
     * 指纹识别失败
     * 空提示信息
     */
    public static AuthenticationResult failedDefault() {
        return failedWith("");
    }


    /**
     * 指纹识别失败
     * 自定义提示信息
     */
    public static AuthenticationResult failedWith(String msg) {
        return create(2, msg);
    }

    /**
     * 取消指纹识别
     * 空提示信息
     */
    public static AuthenticationResult cancelDefault() {
        return create(103, "");
    }

    /**
     * 取消指纹识别
     * 自定义提示信息
     */
    public static AuthenticationResult cancelWith(String msg) {
        return create(103, msg);
    }

    /**
     * 再次识别
     * 空提示信息
     */
    public static AuthenticationResult retryDefault() {
        return create(1, "");
    }

    /**
     * 用密码登录
     * 默认提示信息
     */
    public static AuthenticationResult usePasswordLogin() {
        return create(5, "用户选择用密码登录");
    }

    /**
     * 锁定
     * 自定义提示信息
     */
    public static AuthenticationResult lockedWith(String msg) {
        return create(104, msg);
    }


    /**
     * 识别成功
     * 默认提示信息，带数据
     */
    public static <T> AuthenticationResult successWithData(T data) {
        return createWithData(1, "指纹登录成功", data);
    }


    /**
     * Code 8 with an empty message; FingerprintController.start sends it when no fingerprint is
     * enrolled.
     */
    public static AuthenticationResult tooManyAttempts() {
        return create(8, "");
    }

    /**
     * 指纹识别多次失败
     */
    public static AuthenticationResult tooManyFailures() {
        return create(11, "指纹识别多次失败");
    }

    /**
     * Code 1; FingerprintController sends this when the driver reports a successful match.
     */
    public static AuthenticationResult successDefault() {
        return successWithMsg("指纹识别成功");
    }

    public static AuthenticationResult successWithMsg(String msg) {
        return successWithMsgData(msg, null);
    }

    public static <T> AuthenticationResult successWithMsgData(String msg, T data) {
        return createWithData(1, msg, data);
    }

    /**
     * 用户手动取消指纹识别
     */
    public static AuthenticationResult userCancel() {
        return create(3, "用户手动取消指纹识别");
    }

    /**
     * Code 14 with a fixed message about the system version.
     */
    public static AuthenticationResult osUnsupported() {
        return create(14, "系统版本不支持指纹识别");
    }

}

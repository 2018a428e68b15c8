/*
 * Holds one parsed API response: its result code, message, signature and raw body. The constants
 * 200, 400 and 500 are meant for comparison against resultCode.
 */
package app.alipay.model;

/**
 * 接口结果封装类
 */

public class ApiResult {
    public static final int STATUS_OK = 200;
    /**
     * 请求参数错误
     */
    public static final int STATUS_BAD_REQUEST = 400;

    /**
     * 服务返回错误
     */
    public static final int STATUS_SERVER_ERROR = 500;

    public String sign;
    public String resultMsg;   // 状态信息
    /**
     * An int that defaults to 0 when the parser never sets it, which matches none of the status
     * constants.
     */
    public int resultCode;    // 状态码
    public String body;

    public String getSign() {
        return sign;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getBody() {
        return body;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }


    public void setBody(String body) {
        this.body = body;
    }


    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}

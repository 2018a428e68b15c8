/*
 * Holds the details of a failed login in seven String fields, among them a result code, message,
 * description, data and trace id. Unlike the other result classes, each setter returns this, so
 * one expression can fill several fields, for example new
 * LoginFailResult().setResultCode(code).setResultMsg(msg).
 */
package com.brisatix.login.model;

public class LoginFailResult {
    public String authType;
    public String authTypeDes;
    public String resultCode;
    /**
     * Typed as String, so any structured data has to be passed as text.
     */
    public String resultData;
    public String resultDesc;
    public String resultMsg;
    public String traceId;

    public String getAuthType() {
        return this.authType;
    }

    public String getAuthTypeDes() {
        return this.authTypeDes;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultData() {
        return this.resultData;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public String getResultMsg() {
        return this.resultMsg;
    }

    public String getTraceId() {
        return this.traceId;
    }

    /**
     * Returns the same instance, not a copy, so chained calls all change one object.
     */
    public LoginFailResult setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public LoginFailResult setAuthTypeDes(String authTypeDes) {
        this.authTypeDes = authTypeDes;
        return this;
    }

    public LoginFailResult setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public LoginFailResult setResultData(String resultData) {
        this.resultData = resultData;
        return this;
    }

    public LoginFailResult setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
        return this;
    }

    public LoginFailResult setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
        return this;
    }

    public LoginFailResult setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }
}

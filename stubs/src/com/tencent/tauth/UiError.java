// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served). A share/sign-in SDK: nothing is sent to QQ;
// each share answers onError (QQ sharing unavailable here), and a returned activity result is passed on.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}

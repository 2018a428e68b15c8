// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served). A share/sign-in SDK: nothing is sent to QQ;
// each share answers onError (QQ sharing unavailable here), and a returned activity result is passed on.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

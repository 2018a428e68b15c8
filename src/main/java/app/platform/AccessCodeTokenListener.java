/*
 * Turns the AuthnHelper getPhoneInfo result, started by CmLoginHelper.requestPhoneInfo, into a
 * SubCallback call. A resultCode of 103000 gives success with a fastjson-serialized
 * AccessCodeBean. Any other code forwards the whole JSON object as the failure message.
 */
package app.platform;

import com.alibaba.fastjson.JSON;
import com.cmic.sso.sdk.auth.TokenListener;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.model.AccessCodeBean;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

import org.json.JSONObject;

public class AccessCodeTokenListener implements TokenListener {


    public SubCallback callback;
    public CmLoginHelper loginHelper;

    public AccessCodeTokenListener(SubCallback callback, CmLoginHelper loginHelper) {
        this.callback = callback;
        this.loginHelper = loginHelper;
    }

    @Override
    public void onGetTokenComplete(int code, JSONObject jsonObject) {
        Logger.d("CMHelper", "[requestAccessCode]" + jsonObject);
        try {
            //check the result;
            String response = jsonObject.toString();
            // optInt returns 0 when the key is absent, so a missing resultCode takes the failure
            // branch.
            int resultCode = jsonObject.optInt("resultCode");
            if (resultCode == 103000) {
                AccessCodeBean bean = new AccessCodeBean();
                bean.setAccessCode("");
                bean.setPhone("");
                // The bean carries operator 1 with an empty access code and phone. Nothing from
                // jsonObject is copied into it.
                bean.setOperator(1);
                CallbackUtil.doCallback(callback, true, JSON.toJSONString(bean));
            }else {
                CallbackUtil.doCallback(callback, false, response);
            }
        } catch (Exception e) {
            // Exceptions, including a null jsonObject, are only logged and printed, so the caller
            // gets no callback in that case.
            Logger.force("CmAccessCodeCallback", "error :" + e.getMessage());

            e.printStackTrace();
        }
    }

}

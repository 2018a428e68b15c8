/*
 * Parses the UniAccountHelper preGetToken response started by UnicomLoginHelper.requestPreToken. A
 * resultCode of "0" means success. In that case the nested resultData string is parsed as JSON,
 * the access code and mobile are stored, and an AccessCodeBean with operator 2 is sent to the
 * caller. Other codes forward the raw response as failure.
 */
package app.platform;

import com.alibaba.fastjson.JSON;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.model.AccessCodeBean;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;
import com.unicom.xiaowo.account.shield.ResultListener;

import org.json.JSONObject;

public class CuAccessCodeListener implements ResultListener {

    public SubCallback callback;
    public UnicomLoginHelper loginHelper;

    public CuAccessCodeListener(SubCallback callback,UnicomLoginHelper loginHelper) {
        this.callback = callback;
        this.loginHelper = loginHelper;
    }

    @Override
    public void onResult(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("resultCode");
            // resultCode is compared as a string. optString gives an empty string when it is
            // absent, so a missing code fails without throwing.
            if (code.equals("0")) {
                String dataString = object.optString("resultData");
                // resultData is read as a string and parsed a second time. A missing or malformed
                // value throws into the catch.
                JSONObject dataObj = new JSONObject(dataString);
                String accessCode = dataObj.optString("accessCode");
                String phone = dataObj.optString("mobile");
                // These writes go to UnicomLoginHelper.getInstance(), not to the loginHelper
                // field. requestToken later sends this stored accessCode.
                UnicomLoginHelper.getInstance().setAccessCode(accessCode);
                UnicomLoginHelper.getInstance().setMobile(phone);
                AccessCodeBean bean = new AccessCodeBean();
                bean.setAccessCode(dataObj.optString("accessCode"));
                bean.setOperator(2);
                bean.setPhone(phone);
                CallbackUtil.doCallback(callback, true, JSON.toJSONString(bean));
            } else {
                CallbackUtil.doCallback(callback, false, response);
            }

        } catch (Exception e) {
            // A parse error is logged, and the caller gets a fixed failure message instead of the
            // raw response.
            Logger.force("CuAccesscodeCallback", "error :" + e.getMessage());
            CallbackUtil.doCallback(callback, false, "exception happen");

        }
    }


}

/*
 * Handles the AuthnHelper loginAuth result started by CmLoginHelper.authLogin. With resultCode
 * 103000 it stores the returned token on the CmLoginHelper. It then sends the caller a
 * fastjson-serialized TokenBean carrying the token plus the authType, authTypeDes and openId
 * fields. Otherwise it passes the raw JSON back as the failure message.
 */
package app.platform;

import com.alibaba.fastjson.JSON;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.model.TokenBean;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

import org.json.JSONObject;

public class CmTokenListener implements TokenListener {

    public AuthnHelper authHelper;
    public CmLoginHelper loginHelper;
    public SubCallback callback;

    public CmTokenListener(AuthnHelper authHelper, CmLoginHelper loginHelper, SubCallback callback) {
        this.authHelper = authHelper;
        this.loginHelper = loginHelper;
        this.callback = callback;
    }

    @Override
    public void onGetTokenComplete(int code, JSONObject jsonObject) {
        Logger.d("CMHelper", "[login]-[onGetTokenComplete] " + code);
        Logger.d("CMHelper", "[login]-[onGetTokenComplete] " + jsonObject);
        try {
            // A missing resultCode reads as 0 and is treated as failure.
            int resultCode = jsonObject.optInt("resultCode");
            SubCallback cb = callback;
            boolean result = true;
            String resultStr = "";
            if (resultCode == 103000) {
                loginHelper.setToken(jsonObject.optString("token"));
                //to onelogin client.
                TokenBean bean = new TokenBean();
                bean.setOperator(1);
                bean.setToken(jsonObject.optString("token"));
                // authType is read as an int and stored as text, so a missing field becomes "0".
                // Missing string fields become empty strings through optString.
                bean.setOthers("authType",""+jsonObject.optInt("authType"));
                bean.setOthers("authTypeDes",jsonObject.optString("authTypeDes"));
                bean.setOthers("openId",jsonObject.optString("openId"));
                resultStr = JSON.toJSONString(bean);
                CallbackUtil.doCallback(cb,result,resultStr);
            }else {
                cb = callback;
                result = false;
                resultStr = jsonObject.toString();
                CallbackUtil.doCallback(cb,result,resultStr);
            }

        } catch (Exception e) {
            // Any exception, including a null jsonObject, is only printed and no callback is made.
            e.printStackTrace();
        }
    }

}

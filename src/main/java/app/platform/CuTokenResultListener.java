/*
 * Handles the UniAccountHelper requestToken response started by UnicomLoginHelper.requestToken.
 * When resultCode is "0", it parses the resultData string and sends a fastjson-serialized
 * TokenBean. The bean holds access_token, expires_in, operator 2 and an empty phone. Any other
 * code forwards the raw response as the failure message.
 */
package app.platform;

import com.alibaba.fastjson.JSON;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.model.TokenBean;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;
import com.unicom.xiaowo.account.shield.ResultListener;

import org.json.JSONObject;

public class CuTokenResultListener implements ResultListener {
    public UnicomLoginHelper loginHelper;
    public SubCallback callback;


    public CuTokenResultListener(UnicomLoginHelper loginHelper, SubCallback callback) {
        this.loginHelper = loginHelper;
        this.callback = callback;
    }

    @Override
    public void onResult(String response) {
        try {
            Logger.d("CutokenResultListener", response);
            JSONObject object = new JSONObject(response);
            String code = object.optString("resultCode");
            // resultData is read before the code check but parsed only on success, so a failure
            // response without it still reaches the else branch.
            String dataString = object.optString("resultData");
            if (code.equals("0")) {
                JSONObject dataObj = new JSONObject(dataString);
                loginHelper.setPhone(dataObj.optString("access_token"));
                TokenBean bean = new TokenBean();
                bean.setToken(dataObj.optString("access_token"));
                bean.setExpiresIn(dataObj.optString("expires_in"));
                bean.setOperator(2);
                bean.setPhone("");
                CallbackUtil.doCallback(callback, true, JSON.toJSONString(bean));
            } else {
                CallbackUtil.doCallback(callback, false, response);
            }

        } catch (Exception e) {
            // Any exception, including malformed JSON, goes unlogged, and the caller gets a fixed
            // failure message.
            CallbackUtil.doCallback(callback, false, "exception happen");
        }
    }

}

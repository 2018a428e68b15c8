/*
 * Request body for the sugar login call, filled in entirely when it is constructed. Field
 * initializers first read the app version, device id, device model and session token. The
 * constructor then copies the identity fields from the current session's user data. The values are
 * therefore a snapshot taken at construction, and later session changes do not reach an existing
 * request.
 */
package com.brisatix.rennevel.http.model;

import com.brisatix.service.data.model.UserData;
import com.brisatix.util.app.BaseApplication;

import app.device.DeviceInfo2;
import app.status.EmptyStatus;
import app.device.ui.AppUtils;
import app.session.UserSession;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SugarLoginRequest extends EmptyStatus {
    public String client_version = AppUtils.getVersionName(BaseApplication.getInstance());
    public String deviceId = DeviceInfo2.getAppDeviceId();
    /**
     * Reports model code 2 on the device type that isDevice checks and 1 on every other device.
     */
    public int device_model = DeviceInfo2.isMt6580Device() ? 2 : 1;
    public int os_type = 0;
    public String token = UserSession.getInstance().getToken();
    public String operator_id;
    public String merchant_id;
    public String account_id;
    public String role;
    public String merchant_user_id;
    public String uc_user_id;


    public SugarLoginRequest() {
        // Field initializers above have already run at this point; getUserData must not return
        // null here, or the field reads below throw NullPointerException.
        UserData userData = UserSession.getInstance().getUserData();

        // The request's operator_id is filled from the session's userId, not from a field named
        // operator.
        operator_id = userData.userId;
        merchant_id = userData.merchantId;
        account_id = userData.accountId;
        role = userData.role;
        merchant_user_id = userData.merchant_user_id;
        uc_user_id = userData.uc_user_id;
    }

    public boolean canEqual(Object other) {
        return other instanceof SugarLoginRequest;
    }
}

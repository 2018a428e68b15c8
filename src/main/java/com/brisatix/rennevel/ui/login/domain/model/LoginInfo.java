/*
 * Mutable holder for token, user-list, device and third-party details plus code, message, status
 * and QR code.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import java.util.List;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginInfo extends EmptyStatus {

    public UserTokenInfo mchUserTokenInfo;
    public List<UserLoginInfo> loginUserInfos;
    public MasterDeviceInfo masterDeviceInfo;
    public ThirdPartyInfo thirdPartyInfo;
    public String code;
    public String msg;
    /**
     * Primitive, so it reads 0 when never set; the reference fields read null instead.
     */
    public int status;
    public String qrCode;
    public String uc_user_id;
}

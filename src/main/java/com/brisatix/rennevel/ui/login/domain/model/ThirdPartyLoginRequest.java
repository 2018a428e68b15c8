/*
 * Carries a third-party login: app id, integer type and auth code, plus a uc_device describing the
 * caller, all set through chained Lombok setters.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ThirdPartyLoginRequest extends EmptyStatus {
    public String appid;
    public int type;
    public String auth_code;
    public UcDevice uc_device;
}

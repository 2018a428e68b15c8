/*
 * Carries a third-party account bind: identifier, send id and auth code, plus the nested
 * thrid_party_info profile and a uc_device describing the caller.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ThirdPartyBindRequest extends EmptyStatus {
    public String identifier;
    public String send_id;
    public String auth_code;
    public ThirdPartyInfo thrid_party_info;
    public UcDevice uc_device;

}

/*
 * Mutable request holder for a username, auth code, ip and device; equals and hashCode also
 * compare the EmptyStatus superclass state.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class AuthcodeLoginRequest extends EmptyStatus {
    public String username;
    public String auth_code;
    public String ip;
    public UcDevice uc_device;
}

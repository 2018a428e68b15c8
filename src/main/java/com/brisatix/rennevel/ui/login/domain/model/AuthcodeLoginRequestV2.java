/*
 * Mutable request holder pairing an identifier with a send id and auth code, plus scene, ip and
 * device; Lombok supplies chained setters.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class AuthcodeLoginRequestV2 extends EmptyStatus {
    public String identifier;
    public String sendId;
    public String authCode;
    public String scene;
    public String ip;
    public UcDevice uc_device;
}

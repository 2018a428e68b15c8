/*
 * Request body holding a sub token, device, app id, type and auth string; Lombok adds chained
 * setters and equality.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class OneLoginRequest extends EmptyStatus {
    /**
     * 一件登录token
     */
    public String subToken;

    /**
     * Each new instance starts with these defaults until a setter replaces them.
     */
    public String provider = "callenex";

    public UcDevice uc_device;

    /**
     * 应用ID
     */
    public String appId;
    public int type;

    public String os = "Android";
    public String auth;
}

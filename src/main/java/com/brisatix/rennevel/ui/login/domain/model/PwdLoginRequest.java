/*
 * Carries username, password, ip and device for a password login, with Lombok chained setters and
 * equality that includes inherited state.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 密码登录
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class PwdLoginRequest extends EmptyStatus {

    public String username;
    public String password;

    public String ip;

    public UcDevice uc_device;
}

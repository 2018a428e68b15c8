package com.cmcc.allnetlogin.model;

import lombok.Data;

/**
 * Request for the login SDK's app config: app id, ea id and type (1 login, 2 verify), the
 * operator type as a decimal string and the OS type.
 */
@Data
public class AppConfigReq {
    private String appId;
    private String eaId;
    private int eaType;
    private String openType;
    private String osType;
}

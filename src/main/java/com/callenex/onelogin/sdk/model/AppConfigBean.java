package com.callenex.onelogin.sdk.model;

import lombok.Data;

/**
 * App config from the login config endpoint: the operator app id and key and the login model.
 */
@Data
public class AppConfigBean {
    private String appId;
    private String appKey;
    private String model;
}

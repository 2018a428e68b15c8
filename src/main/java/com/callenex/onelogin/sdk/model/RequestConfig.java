package com.callenex.onelogin.sdk.model;

import lombok.Data;

/**
 * Parameters of the config request: app id, app key, auth code and the network type (0 none).
 */
@Data
public class RequestConfig {
    private String appid;
    private String appkey;
    private String authcode;
    private int type;
}

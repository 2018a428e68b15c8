package com.callenex.onelogin.sdk.model;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Login token handed to the login client: token, expiry, phone, operator (1 China Mobile,
 * 2 China Unicom, 3 China Telecom) and operator-specific extras.
 */
@Data
public class TokenBean {
    private String token;
    private String expiresIn;
    private String phone;
    private int operator;
    private Map<String, String> others = new HashMap<>();

    public void setOthers(String key, String value) {
        others.put(key, value);
    }
}

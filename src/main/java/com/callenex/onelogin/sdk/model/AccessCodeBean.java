package com.callenex.onelogin.sdk.model;

import lombok.Data;

/**
 * Pre-fetch result handed to the login client: access code, masked phone and the operator
 * (1 China Mobile, 2 China Unicom, 3 China Telecom).
 */
@Data
public class AccessCodeBean {
    private String accessCode;
    private String phone;
    private int operator;
}

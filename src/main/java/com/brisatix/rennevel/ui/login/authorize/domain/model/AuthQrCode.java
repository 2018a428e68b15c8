/*
 * Response model holding a QR-code parameter and an authorization status, with Lombok generating
 * chained accessors and equality that includes the superclass fields.
 */
package com.brisatix.rennevel.ui.login.authorize.domain.model;

import app.finance.model.FinanceModule;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class AuthQrCode extends FinanceModule {
    /**
     * 二维码参数
     */
    public String qr_code;
    /*
     * 授权状态
     */
    public String status;
}

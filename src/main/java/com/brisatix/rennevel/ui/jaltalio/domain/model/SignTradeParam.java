/*
 * Serializable trade description with terminal, client sn, total amount, pay way, subject,
 * callback urls and sign; the cashier fragment shows total_amount converted from cents to yuan.
 */
package com.brisatix.rennevel.ui.jaltalio.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SignTradeParam implements Serializable {
    public String return_url;
    public String terminal_sn;
    public String client_sn;
    public String total_amount;
    public String payway;
    public String sub_payway;
    public String subject;
    public String operator;
    public String notify_url;
    public String sign;
}

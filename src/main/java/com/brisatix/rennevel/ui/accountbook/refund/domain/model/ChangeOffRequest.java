/*
 * Serializable data holder for one change-off request, with Lombok accessors whose setters return
 * the object so calls can chain.
 */
package com.brisatix.rennevel.ui.accountbook.refund.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ChangeOffRequest implements Serializable {
    public String sn;
    public String refundRequestNo;
    public String terminalSn;
    public String refundAmount;
    public String operator;
}

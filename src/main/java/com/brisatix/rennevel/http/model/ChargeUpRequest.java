/*
 * Collects the fields of a charge request: totalAmount held as a long and fee as an int, the
 * payway and terminal details, and payer information. Lombok makes chained setters and leaves
 * EmptyStatus fields out of equality.
 */
package com.brisatix.rennevel.http.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChargeUpRequest extends EmptyStatus {
    public long totalAmount;
    public String payway;
    public String tradeScene;
    public String clientSn;
    public String terminalSn;
    public String subPayway;
    public String feeRate;
    public int fee;
    public String operator;
    public String subject;
    public String body;
    public String payerUid;
    public String payerLogin;
    public String reflect;

}

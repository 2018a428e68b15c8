/*
 * Carries a merchant id, an int withdraw mode, operator, platform and remark; field names stay
 * snake_case, and Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawModeChangeRequest {

    public String merchant_id;
    public int withdraw_mode;
    public String platform;
    public String operator;
    public String remark;
    public String operator_id;
    public String platform_version;
}

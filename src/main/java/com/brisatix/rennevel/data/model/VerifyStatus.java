/*
 * Verification result holding a status string, a dialog, a message of any type and a cert status;
 * Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class VerifyStatus implements IBean {

    public Dialog dialog;
    public Object msg;
    public String status;
    public int cert_status;
    public boolean withTradeParams;

    public boolean isSuccess() {
        // Success means status equals "2" exactly; a null or any other status gives false.
        return "2".equals(status);
    }
}

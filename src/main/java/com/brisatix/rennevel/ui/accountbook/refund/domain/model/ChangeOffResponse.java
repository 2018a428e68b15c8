/*
 * Serializable reply to a change-off, holding an sn with its finish time and order status as plain
 * strings.
 */
package com.brisatix.rennevel.ui.accountbook.refund.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ChangeOffResponse implements Serializable {
    public String sn;
    public String finish_time;
    public String order_status;
}

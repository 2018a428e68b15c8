/*
 * Serializable Lombok data holder with an apply id and int change type, process status and status
 * codes.
 */
package com.brisatix.rennevel.ui.finance.card.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LatestApplyResult implements Serializable {
    public int change_type;
    public String apply_id;
    public int process_status;
    public int status;
}

/*
 * Answer of bindStaff and updateCashier: just the actived flag, with Lombok's chained accessors.
 */
package com.brisatix.rennevel.ui.staff.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BindStaffRes implements Serializable {
    public boolean actived;
}

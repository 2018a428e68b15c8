/*
 * Cashier record returned by getStaffs and invite, and passed between pages as a Serializable;
 * Lombok supplies chained accessors such as getStore_name.
 */
package com.brisatix.rennevel.ui.staff.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Staff implements Serializable {
    public String operator_id;
    public String store_id;
    public String name;
    public String cellphone;
    public String store_name;
    public String username;
    public int is_active;
}

/*
 * Group bean of four strings: id, user id, name and serial, with chained Lombok accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Group implements IBean {
    public String group_id;
    public String group_user_id;
    public String group_name;
    public String group_sn;
}

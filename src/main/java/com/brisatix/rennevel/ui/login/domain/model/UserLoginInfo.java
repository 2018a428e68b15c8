/*
 * Holds one user's login profile as a Lombok data object: shop, group, role, logo, address and
 * activation fields. Chained setters return the same instance, and equality also compares the
 * inherited EmptyStatus state.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Module :   收银员登录基础信息
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class UserLoginInfo extends EmptyStatus {
    public String merchant_name; //店铺名
    public String merchant_sn;   //店铺SN
    public String merchant_user_id;
    public String group_name;  //主体名称
    public String group_merchant_sn; //主体店铺sn

    public String group_sn;
    public String group_user_id;

    public String role;
    public String logo;

    /**
     * A primitive int, so an unset status reads as 0 rather than null.
     */
    public int status;
    public boolean actived; //是否激活

    public String address;
}

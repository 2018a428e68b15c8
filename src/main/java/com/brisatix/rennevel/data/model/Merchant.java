/*
 * Holds one merchant's record as a flat data bean; Lombok's @Data generates accessors, equals,
 * hashCode and toString over every field, and chained accessors make each setter return this, e.g.
 * new Merchant().setId(a).setName(b).
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

/**门店信息 Bean**/

@Data
@Accessors(chain = true)
public class Merchant implements IBean{
    public String id;
    public String sn;
    public String name;
    public String business_name;
    public String logo;
    public String industry;
    /**
     * Primitive fields here and below default to 0 or false when never set, so an absent value
     * reads the same as an explicit zero.
     */
    public int status;
    public int rank;
    public int withdraw_mode;
    public String longitude;
    public String latitude;
    public String province;
    public String city;
    public String district;
    public String street_address;
    public String contact_name;
    public String contact_phone;
    public String contact_cellphone;
    public String contact_email;
    public int legal_person_type;
    public String legal_person_name;
    public String legal_person_id_number;
    public String legal_person_id_card_front_photo;
    public String legal_person_id_card_back_photo;
    public int legal_person_id_type;
    public String legal_person_register_no;
    public String business_license_photo;
    public String business;
    public String owner_name;
    public String owner_cellphone;
    public int bank_account_verify_status;
    public String client_sn;
    public String vendor_id;
    public String solicitor_id;
    public int platform;
    /**
     * Typed as Object, so it can hold any value.
     */
    public Object extra;
    public long ctime;
    public long mtime;
    public boolean deleted;
    public int version;
    /**
     * The generated equals, hashCode and toString include this nested object.
     */
    public BankAccount bank_account;
    public String vendor_sn;
    public String vendor_name;
    public String last_time_admin_password_attempts;
    public String last_time_change_admin_password;
    public int count_admin_password_attempts;
    public String client_version;
    public String industry_level1; //行业一级分类
    public String industry_level2; //行业二级分类

    /**
     * Being declared here, this replaces Lombok's generated canEqual; the generated equals calls
     * it, and any Merchant instance, subclasses included, passes.
     */
    public boolean canEqual(Object o) {
        return o instanceof Merchant;
    }

}

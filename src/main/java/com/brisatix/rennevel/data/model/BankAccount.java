/*
 * Chainable data holder for a merchant's bank account: holder identity, bank details, verification
 * status and record metadata.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BankAccount {
    // 公户
    public static final int TYPE_PUBLIC = 2;


    public String id;
    public String merchant_id;
    public int type;
    public String holder;
    public int id_type;
    public String identity;
    public String holder_id_front_photo;
    public String holder_id_back_photo;
    public String tax_payer_id;
    public String number;
    public int verify_status;

    public String bank_name;
    public String branch_name;
    public String city;
    public String cellphone;
    public String change_time;
    public long ctime;
    public long mtime;
    public boolean deleted;
    public int version;

    public String bank_icon;


    /**
     * Returns true only when type equals TYPE_PUBLIC (2). Any other value, including the default
     * 0, counts as not public.
     */
    public boolean isPublic() {
        return this.type == TYPE_PUBLIC;
    }
}

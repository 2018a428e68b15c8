/*
 * Holds a merchant record as a Lombok data bean whose generated equals and hashCode cover all
 * eight fields, so records differing only in ctime, mtime or version are unequal.
 */
package com.brisatix.rennevel.service.model;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@NoArgsConstructor
@Accessors(chain = true)
@Data
public class MerchantGrayInfo implements IBean {
    public String id;
    public String merchant_id;
    public int type;
    public int value;
    public long ctime;
    public long mtime;
    public int deleted;
    public int version;

}

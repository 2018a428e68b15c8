/*
 * Holds one store record whose ID, serial and name may arrive under several field names, and its
 * getters return the first non-empty one. Lombok writes only the accessors that are not
 * hand-written here, and its setters return the object for chaining.
 */
package com.brisatix.rennevel.data.model;

import android.text.TextUtils;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Lombok's generated equals and hashCode call the custom getters by default, so they compare the
 * resolved values.
 */
@Data
@Accessors(chain = true)
public class Store implements Serializable {
    public String storeId;
    public String id;
    public String sn;
    public String name;
    public String industry;
    public int status;
    public int rank;
    public String contact_name;
    public String contact_phone;
    public String contact_cellphone;
    public String contact_email;
    public String client_sn;
    public String merchant_id;
    public String solicitor_id;
    public String vendor_id;
    public Object extra;
    public long ctime;
    public long mtime;
    public boolean deleted;
    public int version;
    public String merchant_sn;
    public String merchant_name;
    public String vendor_sn;
    public String vendor_name;
    public String store_id;
    public String store_sn;
    public String store_name;

    // Falls back to id, then store_id, when storeId is empty
    public String getStoreId() {
        if (TextUtils.isEmpty(storeId)) {
            if (!TextUtils.isEmpty(id)) {
                return id;
            } else if (!TextUtils.isEmpty(store_id)) {
                return store_id;
            }
        }
        // Reached when storeId is set or all three fields are empty, so the result can still be
        // null or empty.
        return storeId;
    }

    // Falls back to storeId, then store_id, when id is empty
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(storeId)) {
                return storeId;
            } else if (!TextUtils.isEmpty(store_id)) {
                return store_id;
            }
        }
        return id;
    }

    /**
     * Uses store_sn only when sn is null or empty; for example, sn "" and store_sn "A7" gives
     * "A7".
     */
    public String getSn() {
        if (TextUtils.isEmpty(sn)) {
            if (!TextUtils.isEmpty(store_sn)) {
                return store_sn;
            }
        }
        return sn;
    }

    /**
     * Same fallback as getSn, from name to store_name.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(store_name)) {
                return store_name;
            }
        }
        return name;
    }

    @Data
    @Accessors(chain = true)
    public static class Extra {
        public String title;
        public String remark;
    }
}

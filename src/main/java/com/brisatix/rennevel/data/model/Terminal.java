/*
 * Holds one terminal record as plain public fields. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString from these fields. The chained accessors make each setter return
 * the same object, so setter calls can be strung together.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Terminal {
    public String id;
    public String sn;
    public String device_fingerprint;

    // 设备名
    public String name;

    // 设备类型
    public int type;

    // 设备状态
    public int status;

    /**
     * These fields are typed Object, so they accept any value, including null. Generated equals
     * and hashCode compare them through each value's own equals and hashCode.
     */
    public Object last_signon_time;
    public Object sdk_version;
    public Object os_version;

    public String current_secret;
    public Object last_secret;
    public Object next_secret;

    public Object longitude;
    public Object latitude;

    public Object client_sn;

    public Object extra;

    public Object target;
    public Object target_type;
    public String store_id;
    public String merchant_id;
    public Object solicitor_id;
    public String vendor_id;
    public String vendor_app_id;
    public String vendor_app_appid;
    public long ctime;
    public long mtime;
    public boolean deleted;
    public int version;
    public String store_sn;
    public String store_name;
    public String merchant_sn;
    public String merchant_name;
    public String vendor_app_name;
    public String vendor_sn;
    public String vendor_name;

    /**
     * The generated equals calls this on the other object, so two objects are equal only if each
     * side accepts the other.
     */
    public boolean canEqual(Object o) {
        return o instanceof Terminal;
    }
}

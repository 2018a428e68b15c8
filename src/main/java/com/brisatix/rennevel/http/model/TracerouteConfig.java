/*
 * Traceroute settings model with a general list of domains plus special entries. Each special
 * entry ties its own domain list to a merchant, a user, a name and an address.
 */
package com.brisatix.rennevel.http.model;

import java.util.List;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TracerouteConfig extends EmptyStatus {

    public List<String> domains;
    /**
     * Each special entry carries its own domain list apart from the top-level domains.
     */
    public List<ConfigData> specials;

    public boolean canEqual(Object other) {
        return other instanceof TracerouteConfig;
    }

    @Data
    @Accessors(chain = true)
    public class ConfigData extends EmptyStatus {
        public List<String> domains;
        public String merchant_id;
        public String uc_user_id;
        public String merchant_name;
        public String address;

        public boolean canEqual(Object other) {
            return other instanceof ConfigData;
        }
    }
}

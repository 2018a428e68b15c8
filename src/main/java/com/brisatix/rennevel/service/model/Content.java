/*
 * Serializable holder for a list of content records, each with an id, title, jump URL, link flag,
 * online and offline times and a string map of extras; Lombok generates the accessors, and its
 * setters return the object so calls can be chained.
 */
package com.brisatix.rennevel.service.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Content implements Serializable {
    public List<Record> records;

    @Data
    @Accessors(chain = true)
    public static class Record implements Serializable {
        public String pcid;
        public String title;
        public String jump_url;
        public boolean is_linked;
        public long online_date;
        public long offline_date;
        public Map<String, String> extra;
    }
}

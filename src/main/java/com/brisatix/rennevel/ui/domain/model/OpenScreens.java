/*
 * Serializable holder for a list of screen records. Each Screen has string ids, image and jump
 * fields, an int type, long time values and a preview flag. Lombok generates the accessors, with
 * chained setters.
 */
package com.brisatix.rennevel.ui.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class OpenScreens implements Serializable {
    public List<Screen> records;

    @Data
    @Accessors(chain = true)
    public static class Screen implements Serializable {
        public String id;
        public String pcid;
        public String name;
        public String screen_img;
        public String button_img;
        public String jump_url;
        public int screen_type;
        public long retention_time;
        public long online_time;
        public long offline_time;
        public boolean is_preview;
    }
}

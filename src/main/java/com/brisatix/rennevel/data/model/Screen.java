/*
 * Screen entry bean: ids, name, content and button URLs, retention time, online and offline dates,
 * preview, display and force flags, type, image URL and local path. Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Screen implements IBean {
    public String id;
    public String pcid;
    public String name;
    public String url;
    public String btn_url;
    public long retention_time;
    public boolean is_preview;
    public long online_date;
    public long offline_date;
    public boolean hasDisplay;
    public boolean force;
    public int screen_type;
    public String image_url;
    public String local_path;
}

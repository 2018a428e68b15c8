/*
 * Holds the parsed body of a push message: the sending business and product, the notification
 * title and body, the voice-broadcast settings and a location. Each part is a separate
 * Serializable bean with public fields and chained Lombok setters. Any part left unset is null,
 * and Audio's numeric fields default to 0.
 */
package com.brisatix.service.push.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PushPayload implements Serializable {
    public BizParam bizParam;
    public Msg msg;
    public Audio audio;
    public Location location;

    @Data
    @Accessors(chain = true)
    public static class Audio implements Serializable {
        public int type;
        public String productFlag;
        public String voiceFlag;
        public boolean activityStatus;
        public ActivityInfo[] activityInfo;
        public long amountKey;
        public List<String> events;
        public String file;
    }

    /** Which business and product sent the push. */
    @Data
    @Accessors(chain = true)
    public static class BizParam implements Serializable {
        public String bizName;
        public String applicationName;
    }

    /** The notification text of the push. */
    @Data
    @Accessors(chain = true)
    public static class Msg implements Serializable {
        public String title;
        public String body;
    }
}

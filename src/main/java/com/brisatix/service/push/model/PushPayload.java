package com.brisatix.service.push.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PushPayload implements Serializable {
    public Map<String, Object> bizParam;
    public String msg;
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
}

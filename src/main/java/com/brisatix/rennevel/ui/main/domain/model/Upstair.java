/*
 * Wraps upstair info, which is a small topic image string and a flag saying whether it is a
 * preview.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Upstair implements Serializable {
    public UpstairInfo upstair;

    @Data
    @Accessors(chain = true)
    public static class UpstairInfo implements Serializable {
        public String topic_small_img;
        public boolean is_preview;
    }
}

/*
 * Holds a risk limit answer: whether the real-name and store-photo modules show, the text for the
 * next level's limit, and a status code and message for each of the real name and audit checks.
 * Lombok's chained setters return the bean.
 */
package com.brisatix.rennevel.data.model.risk;

import com.brisatix.rennevel.data.model.IBean;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RiskLimit implements IBean {
    public boolean real_name_module_is_display;
    public boolean store_photo_module_is_display;
    public String next_level_limit_text;
    public Statuses statuses;

    @Data
    @Accessors(chain = true)
    public static class Statuses implements Serializable {
        public Status real_name;
        public Status audit;

        @Data
        @Accessors(chain = true)
        public static class Status implements Serializable {
            public int status;
            public String msg;
        }
    }
}

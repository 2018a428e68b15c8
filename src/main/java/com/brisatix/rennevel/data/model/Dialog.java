/*
 * Dialog content bean: title, message, and a button holder with left and right buttons. The right
 * button also carries a list of guider entries, each naming a page. The nested classes are
 * Serializable, so the whole tree can travel with the IBean parent. Lombok makes the setters
 * chain.
 */
package com.brisatix.rennevel.data.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Dialog implements IBean {
    public String title;
    public String message;
    public Button button;

    @Data
    @Accessors(chain = true)
    public static class Button implements Serializable {
        public Left left;
        public Right right;

        @Data
        @Accessors(chain = true)
        public static class Left implements Serializable {
            public String text;
        }

        @Data
        @Accessors(chain = true)
        public static class Right implements Serializable {
            public String text;
            public List<Guider> guider;

            @Data
            @Accessors(chain = true)
            public static class Guider implements Serializable {
                public String page;
            }
        }
    }
}

/*
 * A list of home notices, each with an id, a title, a note and a URL, in Lombok data classes with
 * chained setters.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class HomeNotice implements Serializable {
    public List<Notice> notices;

    @Data
    @Accessors(chain = true)
    public static class Notice implements Serializable {
        public String id;
        public String title;
        public String note;
        public String url;
    }
}

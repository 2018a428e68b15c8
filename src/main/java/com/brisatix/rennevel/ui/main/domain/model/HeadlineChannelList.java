/*
 * A page of headline channels in records; HeadLineFragment makes each one a tab labelled by name,
 * and the id selects the headline page.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class HeadlineChannelList implements Serializable {
    public List<HeadlineChannel> records;

    @Data
    @Accessors(chain = true)
    public static class HeadlineChannel implements Serializable {
        public String id;
        public String name;
    }
}

/*
 * A page of headlines in records; HeadLinePageFragment shows one text row per headline, holding
 * its title.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class HeadlineList implements Serializable {
    public List<Headline> records;

    @Data
    @Accessors(chain = true)
    public static class Headline implements Serializable {
        public String id;
        public String title;
    }
}

/*
 * Wraps a nested card that carries only an id; the outer card field is null until set.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ApplicationCard implements Serializable {
    public Card card;

    @Data
    @Accessors(chain = true)
    public static class Card implements Serializable {
        public String id;
    }
}

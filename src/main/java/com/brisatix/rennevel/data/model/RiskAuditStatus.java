/*
 * Risk audit bean: title, body, next destination, dialog title, body and type, plus a nested
 * serializable Text holding only a title. Lombok chains the setters.
 */
package com.brisatix.rennevel.data.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RiskAuditStatus implements IBean {
    public Text text;
    public String nextDest;
    public String title;
    public String body;
    public String dialog_title;
    public String dialog_body;
    public int dialog_type;

    @Data
    @Accessors(chain = true)
    public static class Text implements Serializable {
        public String title;
    }
}

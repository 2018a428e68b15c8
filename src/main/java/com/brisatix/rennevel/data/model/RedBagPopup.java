/*
 * Red-bag popup data: a show flag plus text fields and a URL, with chainable Lombok setters.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RedBagPopup {
    public boolean popup;
    public String memo;
    public String title;
    public String body;
    public String url;
}

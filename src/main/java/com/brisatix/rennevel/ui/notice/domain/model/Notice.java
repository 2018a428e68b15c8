/*
 * Serializable notice entry made of id, title, note and url strings, with Lombok-generated
 * chainable accessors.
 */
package com.brisatix.rennevel.ui.notice.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Notice implements Serializable {
    public String id;
    public String title;
    public String note;
    public String url;
}

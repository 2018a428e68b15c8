/*
 * Describes a main tab change with url, source, int type and text; Lombok generates chained
 * setters, equality and toString.
 */
package com.brisatix.rennevel.events;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class EventMainTabChangeInfo implements IBean {
    public String url;
    public String from;
    public int type;
    public String text;
}

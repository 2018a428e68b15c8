/*
 * Plain record of one feedback item. Lombok generates the getters the history list reads and
 * chained setters that return this.
 */
package com.brisatix.rennevel.ui.service.complaint.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FeedBack implements Serializable {
    public String id;
    public String feed_content;
    public String pic;
    public String contact;
    public String reply;
    public long ctime;
}

/*
 * Carries an ad's fields as a Lombok data bean with a no-arg constructor, chaining setters, and
 * equals and hashCode over every field.
 */
package com.brisatix.rennevel.service.model;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@NoArgsConstructor
@Accessors(chain = true)
@Data
public class Ad implements IBean {
    public String image_url;
    public String name;
    public String id;
    public String uuid;
    public String url;
    public String notice;
    public String pcid;
}

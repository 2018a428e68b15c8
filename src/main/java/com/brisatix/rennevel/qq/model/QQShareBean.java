/*
 * Plain serializable bean of share fields. Lombok generates getters, setters that return this for
 * chaining, and equals, hashCode and toString over all fourteen fields; nothing is validated or
 * defaulted.
 */
package com.brisatix.rennevel.qq.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class QQShareBean implements Serializable {
    public int shareType;
    public int type;
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public List<String> images;
    public String audioUrl;
    public String appName;
    public int extraType;
    public String miniProgramAppId;
    public String miniProgramPath;
    public String miniProgramType;
    public String ark;
}

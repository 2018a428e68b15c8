/*
 * Body of getPlayInfo: the videoId plus output options. authTimeout is a boxed Long, so unlike a
 * primitive it can be left null.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class VideoPlayInfoReq implements Serializable {
    public String app;
    public String videoId;
    public String outputType;
    public String formats;
    public Long authTimeout;
    public String definition;
}

/*
 * Body of getVideoPlayAuth: app, the videoId to play, and authInfoTimeout, which is carried as a
 * string rather than a number.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class GetVideoPlayAuthReq implements Serializable {
    public String app;
    public String videoId;
    public String authInfoTimeout;
}

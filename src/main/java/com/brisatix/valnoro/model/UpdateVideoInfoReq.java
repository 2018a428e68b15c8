/*
 * Body of updateVideoInfo: names the videoId to change, plus app and the new title, fileName and
 * coverURL.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpdateVideoInfoReq implements Serializable {
    public String app;
    public String videoId;
    public String title;
    public String fileName;
    public String coverURL;
}

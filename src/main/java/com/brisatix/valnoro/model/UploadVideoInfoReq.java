/*
 * Body of getUploadVideo: app plus fileName, title and coverURL. It carries no videoId, because
 * the answer supplies one.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UploadVideoInfoReq implements Serializable {
    public String app;
    public String fileName;
    public String title;
    public String coverURL;
}

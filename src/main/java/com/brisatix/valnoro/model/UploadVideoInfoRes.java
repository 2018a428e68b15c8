/*
 * getUploadVideo answer: a videoId plus the uploadAuth and uploadAddress values, all kept as plain
 * strings.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UploadVideoInfoRes implements Serializable {
    public String videoId;
    public String uploadAuth;
    public String uploadAddress;
}

/*
 * Serializable holder of an upload's code, url, width and height, with chained Lombok accessors.
 */
package com.brisatix.rennevel.widget.x5.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UploadImageDetail implements Serializable {
    public int code;
    public String url;
    public int width;
    public int height;
}

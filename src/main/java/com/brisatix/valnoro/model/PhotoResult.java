package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PhotoResult implements Serializable {
    public String url;
    public int width;
    public int height;
}

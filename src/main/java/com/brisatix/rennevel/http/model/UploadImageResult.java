package com.brisatix.rennevel.http.model;

import com.brisatix.rennevel.data.model.IBean;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Answer of an image upload: the image's url (url or pic) or the urls of several (pics).
 */
@Data
@Accessors(chain = true)
public class UploadImageResult implements IBean {
    public String url;
    public String pic;
    public List<String> pics;
}

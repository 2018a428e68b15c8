/*
 * Bean holding a list of images, each with a URL and a list of position strings. Lombok generates
 * chained accessors at both levels.
 */
package com.brisatix.rennevel.data.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ImagePositionList implements IBean {
    public List<ImagePosition> imageList;

    @Data
    @Accessors(chain = true)
    public class ImagePosition implements Serializable {
        public String imageUrl;
        public List<String> imagePosition;
    }
}

/*
 * Carries the pic string from an image upload, with chained Lombok accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UploadImageResult implements IBean {
    public String pic;
}

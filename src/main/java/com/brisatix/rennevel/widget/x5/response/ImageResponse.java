package com.brisatix.rennevel.widget.x5.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Uploaded image urls sent back to the web page, with where the photos were taken when known.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class ImageResponse implements Serializable {
    public List<String> urls;
    public double longitude;
    public double latitude;

    public ImageResponse(List<String> urls) {
        this.urls = urls;
    }

    public ImageResponse(List<String> urls, double longitude, double latitude) {
        this.urls = urls;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}

/*
 * Location point model holding a photo, string coordinates, a position text, a local path and an
 * optional AMapLocation. toString serializes it to JSON with GsonHelper's shared Gson.
 */
package com.brisatix.rennevel.data.model;

import com.amap.api.location.AMapLocation;

import app.json.GsonHelper;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Poi implements IBean {
    /**
     * The no-arg constructor keeps this empty default, while the four-argument constructor
     * overwrites it, even with null.
     */
    public String photo = "";
    public String longitude;
    public String latitude;
    public String position;
    public String localPath;
    public String location_from;

    public AMapLocation location;

    public Poi() {}

    public Poi(String photo, String longitude, String latitude, String position) {
        this.photo = photo;
        this.longitude = longitude;
        this.latitude = latitude;
        this.position = position;
    }

    @Override
    public String toString() {
        return GsonHelper.getInstance().getGson().toJson(this, Poi.class);
    }
}

/*
 * Holds one photo with its coordinates, position text, local path and map location, offers
 * chainable Lombok setters, and prints itself as JSON.
 */
package com.brisatix.rennevel.ui.merchant.domain.model;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.data.model.IBean;

import app.json.GsonHelper;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PicAndPoiDetail implements IBean {
    public String photo = "";
    public String longitude;
    public String latitude;
    public String position;
    public String localPath;//local photo path
    public String location_from;//需要传递的从哪个定位方法获得的定位
    public boolean isNew=false;//区分是否是首次进该页面
    public AMapLocation location;

    @Override
    public String toString() {
        // When this object is sent as a Retrofit form field and no converter supplies a string
        // form, this JSON text is the value posted.
        return GsonHelper.getInstance().getGson().toJson(this, PicAndPoiDetail.class);
    }
}

/*
 * Serializable address record holding a display title and address, coordinates, province and city
 * names with codes, adName and adCode, and a selected flag; Lombok supplies chained accessors.
 */
package com.brisatix.rennevel.widget.map.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AddressInfo implements Serializable {
    public boolean selected;
    public String title;
    public String address;
    public double latitude;
    public double longitude;
    public String provinceName;
    public String provinceCode;
    public String cityName;
    public String cityCode;
    public String adName;
    public String adCode;
}

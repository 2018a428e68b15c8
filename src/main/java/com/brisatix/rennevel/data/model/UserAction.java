/*
 * Records one user action: its type, string coordinates and address, the related merchant, store
 * and order, and device and network details. Unlike the other models here, it does not implement
 * IBean.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UserAction {
    public int actionType;
    public String longitude;
    public String latitude;
    public String province;
    public String city;
    public String district;
    public String address;
    public String merchantId;
    public String storeId;
    public String orderSn;
    public String deviceBrand;
    public String deviceType;
    public String imei;
    public String mobileOperator;
    public String network;
    public String wifiMac;
}

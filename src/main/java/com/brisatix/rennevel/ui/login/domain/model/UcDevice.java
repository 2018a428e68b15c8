/*
 * Describes the calling device for the login and bind requests, which hold it as uc_device; each
 * new instance fills most fields at construction from the device helper.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import com.brisatix.util.app.BaseApplication;

import java.io.Serializable;

import app.device.DeviceInfo2;
import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class UcDevice extends EmptyStatus implements Serializable {

    public int device_type = 1;
    /**
     * getBaseContext is called on whatever BaseApplication.getInstance returns, so building an
     * instance needs the application object to exist first.
     */
    public String device_name = DeviceInfo2.getDeviceName(BaseApplication.getInstance().getBaseContext());
    public String device_brand = DeviceInfo2.getBrand();
    public String device_model = DeviceInfo2.getModel();
    public String platform = "示例收款专用版APP";
    public String device_fingerprint = DeviceInfo2.getAppDeviceId();
    /**
     * device_address and IP stay null until a caller sets them.
     */
    public String device_address;
    public String IP;
}

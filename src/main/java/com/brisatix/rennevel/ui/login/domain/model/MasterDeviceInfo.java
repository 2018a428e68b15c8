/*
 * Holds one device record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the nine fields in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR is the hook the platform calls to rebuild them. Lombok adds chained
 * setters and an equals/hashCode that also compares superclass state.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class MasterDeviceInfo extends EmptyStatus implements Parcelable {
    public int   device_type;
    public String device_name;
    /**
     * 手机品牌
     */
    public String     device_brand;
    /**
     * 手机型号
     */
    public String     device_model;
    /**
     * 设备指纹
     */
    public String     device_fingerprint;
    /**
     * 平台类型
     */
    public String     platform;
    /**
     * 上次访问时间
     */
    public long       last_visit_time;
    public int        default_device;
    public boolean    master_device_auth;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing a field on only one
     * side shifts every later read and corrupts the object.
     */
    public MasterDeviceInfo(Parcel in) {
        device_type = in.readInt();
        device_name = in.readString();
        device_brand = in.readString();
        device_model = in.readString();
        device_fingerprint = in.readString();
        platform = in.readString();
        last_visit_time = in.readLong();
        default_device = in.readInt();
        // A boolean travels as one byte: true is written as 1, false as 0, and any nonzero byte
        // reads back as true.
        master_device_auth = in.readByte() != 0;
    }

    /**
     * newArray only sizes an array, so its slots start as null until filled.
     */
    public static final Creator<MasterDeviceInfo> CREATOR = new Creator<MasterDeviceInfo>() {
        @Override
        public MasterDeviceInfo createFromParcel(Parcel in) {
            return new MasterDeviceInfo(in);
        }

        @Override
        public MasterDeviceInfo[] newArray(int size) {
            return new MasterDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(device_type);
        dest.writeString(device_name);
        dest.writeString(device_brand);
        dest.writeString(device_model);
        dest.writeString(device_fingerprint);
        dest.writeString(platform);
        dest.writeLong(last_visit_time);
        dest.writeInt(default_device);
        dest.writeByte((byte) (master_device_auth ? 1 : 0));
    }
}

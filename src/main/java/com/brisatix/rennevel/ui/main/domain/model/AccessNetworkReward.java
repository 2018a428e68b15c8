/*
 * Holds an invitee reward: a new-invitee flag, picture, description, link and close flag, all
 * moved through a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * with each boolean as one byte; otherwise reading back shifts every following field.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.finance.model.FinanceModule;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AccessNetworkReward extends FinanceModule implements Parcelable {

    public boolean newInvitee;
    public String picUrl;
    public String desc;
    public String url;
    public boolean close;

    public AccessNetworkReward(Parcel in) {
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.newInvitee = in.readByte() != 0;
        this.picUrl = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
        this.close = in.readByte() != 0;
    }

    public static final Creator<AccessNetworkReward> CREATOR = new Creator<AccessNetworkReward>() {
        @Override
        public AccessNetworkReward createFromParcel(Parcel in) {
            return new AccessNetworkReward(in);
        }

        @Override
        public AccessNetworkReward[] newArray(int size) {
            return new AccessNetworkReward[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (newInvitee ? 1 : 0));
        dest.writeString(this.picUrl);
        dest.writeString(this.desc);
        dest.writeString(this.url);
        dest.writeByte((byte) (close ? 1 : 0));
    }

}

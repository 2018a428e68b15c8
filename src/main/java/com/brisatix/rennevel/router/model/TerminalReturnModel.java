/*
 * Carries one terminal's six string fields and can travel both as Serializable and as Parcelable.
 * The parcel constructor and writeToParcel must keep the same field order.
 */
package com.brisatix.rennevel.router.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * The terminal chosen for a scanned code; kept in MMKV as a Parcelable (MMKVHelper.setTerminal).
 */
@Data
@NoArgsConstructor
@Accessors(chain = true)
public class TerminalReturnModel implements Serializable, Parcelable {
    public String key;
    public String client_sn;
    public String store_name;
    public String current_secret;
    public String sn;
    public String merchant_name;

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads would, for example, put
     * the sn value into store_name.
     */
    protected TerminalReturnModel(Parcel in) {
        key = in.readString();
        client_sn = in.readString();
        store_name = in.readString();
        current_secret = in.readString();
        sn = in.readString();
        merchant_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(client_sn);
        dest.writeString(store_name);
        dest.writeString(current_secret);
        dest.writeString(sn);
        dest.writeString(merchant_name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this CREATOR by name to rebuild instances, so it must stay public static
     * final.
     */
    public static final Creator<TerminalReturnModel> CREATOR = new Creator<TerminalReturnModel>() {
        @Override
        public TerminalReturnModel createFromParcel(Parcel in) {
            return new TerminalReturnModel(in);
        }

        @Override
        public TerminalReturnModel[] newArray(int size) {
            return new TerminalReturnModel[size];
        }
    };
}

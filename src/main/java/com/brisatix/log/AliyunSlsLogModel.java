package com.brisatix.log;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One log entry kept on the device until its batch is uploaded: when it was written (also its
 * store key), its topic (event), its content as JSON and its log time in seconds.
 */
public class AliyunSlsLogModel implements Parcelable {

    public String timestamp;
    public String event;
    public String content;
    public Integer time;

    public AliyunSlsLogModel(String timestamp, String event, String content, Integer time) {
        this.timestamp = timestamp;
        this.event = event;
        this.content = content;
        this.time = time;
    }

    protected AliyunSlsLogModel(Parcel in) {
        timestamp = in.readString();
        event = in.readString();
        content = in.readString();
        time = in.readByte() == 0 ? null : in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timestamp);
        dest.writeString(event);
        dest.writeString(content);
        if (time == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(time);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AliyunSlsLogModel> CREATOR = new Creator<AliyunSlsLogModel>() {
        @Override
        public AliyunSlsLogModel createFromParcel(Parcel in) {
            return new AliyunSlsLogModel(in);
        }

        @Override
        public AliyunSlsLogModel[] newArray(int size) {
            return new AliyunSlsLogModel[size];
        }
    };
}

package com.brisatix.pushservice.pushsdk.log;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push log entry kept until it is uploaded: text, time, user and type. The time is also the
 * entry's key in the log store.
 */
public class LogModel implements Parcelable {

    public String content;
    public String timestamp;
    public String user;
    public int type;

    public LogModel(String content, String timestamp, String user, int type) {
        this.content = content;
        this.timestamp = timestamp;
        this.user = user;
        this.type = type;
    }

    protected LogModel(Parcel in) {
        content = in.readString();
        timestamp = in.readString();
        user = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(timestamp);
        dest.writeString(user);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogModel> CREATOR = new Creator<LogModel>() {
        @Override
        public LogModel createFromParcel(Parcel in) {
            return new LogModel(in);
        }

        @Override
        public LogModel[] newArray(int size) {
            return new LogModel[size];
        }
    };
}

/*
 * Holds the settings for building a logcat reader: a clear-on-read flag, a multi-tag flag and a
 * map from tag name to a stored value. The list constructor fills the map, reading each tag's last
 * log line only when clearOnRead is set. createReader builds a SingleLogcatReader from one map
 * entry. writeToParcel and the Parcel constructor must keep the same order, two ints and then a
 * Bundle, so the object survives being passed through a Parcel.
 */
package com.weltanix.logkit.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logcat.LogcatHelper;
import logcat.reader.LogcatReader;
import logcat.reader.SingleLogcatReader;

public class LogcatReaderLoader implements Parcelable {


    public boolean clearOnRead;
    public boolean multiTag;
    /**
     * Keys are tag names; values are the last log line read at construction, or null when
     * clearOnRead was off. As a HashMap, its iteration order is not the insertion order.
     */
    public Map<String, String> tagValues = new HashMap<>();

    public static LogcatReaderLoader createMain(Context context, boolean clearOnRead) {
        List<String> mainTag = new ArrayList<>();
        mainTag.add("main");
        return new LogcatReaderLoader(context, mainTag, clearOnRead);
    }

    /**
     * With an empty map, next() throws NoSuchElementException. With several tags, the entry chosen
     * follows HashMap iteration order.
     */
    public LogcatReader createReader() throws IOException {
        // Only the first tag and its value are used
        String tag = tagValues.keySet().iterator().next();
        String defaultLevel = tagValues.values().iterator().next();
        return new SingleLogcatReader(clearOnRead, tag, defaultLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 and read back in this same order by the Parcel
        // constructor.
        dest.writeInt(clearOnRead ? 1 : 0);
        dest.writeInt(multiTag ? 1 : 0);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : tagValues.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
    }

    public LogcatReaderLoader(Context context, List<String> tagNames, boolean clearOnRead) {
        this.clearOnRead = clearOnRead;
        // True only for more than one name, so createMain's single "main" tag gives false.
        this.multiTag = tagNames.size() > 1;
        for (String tagName : tagNames) {
            // When clearOnRead is false, no log line is read and the tag's value stays null.
            String lastLine = clearOnRead
                    ? LogcatHelper.readLastLogLine(context, tagName)
                    : null;
            tagValues.put(tagName, lastLine);
        }
    }


    public LogcatReaderLoader(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them: clear flag, multi-tag flag, then
        // the Bundle of tags.
        clearOnRead = (in.readInt() == 1);
        multiTag = (in.readInt() == 1);
        Bundle bundle = in.readBundle();
        for (String key : bundle.keySet()) {
            tagValues.put(key, bundle.getString(key));
        }
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<LogcatReaderLoader> CREATOR = new Creator<LogcatReaderLoader>() {
        @Override
        public LogcatReaderLoader createFromParcel(Parcel in) {
            return new LogcatReaderLoader(in);
        }

        @Override
        public LogcatReaderLoader[] newArray(int size) {
            return new LogcatReaderLoader[size];
        }
    };
}

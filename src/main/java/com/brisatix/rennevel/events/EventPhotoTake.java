package com.brisatix.rennevel.events;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * A photo was taken: the file, its slot index, the slot's previous path and where it was taken.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class EventPhotoTake implements Serializable {
    public File file;
    public int index;
    public String path;
    public transient AMapLocation location;

    public EventPhotoTake(File file, int index, String path) {
        this.file = file;
        this.index = index;
        this.path = path;
    }
}

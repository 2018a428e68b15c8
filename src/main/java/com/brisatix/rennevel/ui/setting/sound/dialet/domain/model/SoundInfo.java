/*
 * Serializable sound entry with a display name, a file name, a nullable resource id, a time value
 * and a local path.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SoundInfo implements Serializable {
    public String cnName;
    public String fileName;
    public Integer resId;
    public long time;
    public String fileLocalPath;
}

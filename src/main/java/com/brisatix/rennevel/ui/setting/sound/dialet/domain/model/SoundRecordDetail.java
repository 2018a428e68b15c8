/*
 * Serializable record detail: the three-argument constructor sets name, key and the nullable
 * resource id together, while timeOut and url are left to the chainable Lombok setters.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SoundRecordDetail implements Serializable {
    public String name;
    public String key;
    public Integer resId;
    public long timeOut;
    public String url;
    public SoundRecordDetail() {
    }
    public SoundRecordDetail(String name, String key, Integer resId) {
        this.name = name;
        this.key = key;
        this.resId = resId;
    }
}

/*
 * Serializable record of a non-trade sound, made of id, name, file, local path, checksum and pack
 * URL strings, with chainable Lombok setters.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class NonTradeSound implements Serializable {
    public String wrapId;
    public String name;
    public String fileName;
    public String fileLocalPath;
    public String crc64Checksum;
    public String packUrl;
}

/*
 * Serializable dialect record: a numeric id and a name, which the two-argument constructor sets,
 * plus checksum and pack URL strings, with chainable Lombok setters.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Dialect implements Serializable {
    public static final int DEFAULT_ID = 0;
    public int id;
    public String name;
    public String crc64Checksum;
    public String packUrl;
    public Dialect() {
    }
    public Dialect(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

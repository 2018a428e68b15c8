/*
 * Serializable payment sound setting of one store, with its id, name and push_sound flag. Lombok
 * generates chained accessors.
 */
package com.brisatix.rennevel.ui.setting.sound.store.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class StoreConfig implements Serializable {
    public String store_id;
    public String store_name;
    public int push_sound;
}

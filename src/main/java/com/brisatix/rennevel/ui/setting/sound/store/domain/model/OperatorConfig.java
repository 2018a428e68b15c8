/*
 * Serializable setting of one operator in a store: the operator's payment sound flag as an int,
 * with Lombok accessors and chained setters.
 */
package com.brisatix.rennevel.ui.setting.sound.store.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class OperatorConfig implements Serializable {
    public String operator_id;
    public String name;
    public String store_id;
    public int push_sound;
}

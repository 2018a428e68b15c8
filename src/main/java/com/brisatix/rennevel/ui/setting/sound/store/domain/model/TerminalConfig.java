/*
 * Serializable setting of one terminal: its id, name, store, int type and push_sound flag.
 * TerminalConfigViewHolder treats a push_sound of 1 as on.
 */
package com.brisatix.rennevel.ui.setting.sound.store.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TerminalConfig implements Serializable {
    public String terminal_id;
    public String name;
    public String store_id;
    public int type;
    public int push_sound;
}

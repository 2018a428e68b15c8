/*
 * Serializable voice record that SoundService addVoice and updateVoice send as the request body
 * and getVoices returns; Lombok adds chainable accessors.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PersonSound implements Serializable {
    public String id;
    public String package_name;
    public List<String> voice_file;
    public String voice_id;
    public long last_update_time;
}

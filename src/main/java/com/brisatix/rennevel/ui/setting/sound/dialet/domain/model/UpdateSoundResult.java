/*
 * Empty serializable type that the answers of addVoice and updateVoice decode into.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpdateSoundResult implements Serializable {
}

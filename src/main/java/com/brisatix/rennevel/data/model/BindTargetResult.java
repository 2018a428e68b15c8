/*
 * Chainable bind result holding a voice way string, a status flag and an MQTT password.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BindTargetResult {

    public String voice_way;

    public boolean status;

    /**
     * mqtt密码
     */
    public String mqtt_pwd;

}

/*
 * Device status bean: a client id plus integer codes for network type, signal level, app status
 * and screen status; Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class DeviceStatus implements IBean {
    public String client_id;
    public int network_type;
    public int signal_level;
    public int app_status;
    public int screen_status;
}

package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A page asked to change its tab's icon and title.
 */
@Data
@Accessors(chain = true)
public class EventTabStyleChange implements Serializable {
    public String icon;
    public String title;
    public String instanceId;
}

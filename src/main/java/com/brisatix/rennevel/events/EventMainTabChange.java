package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Posted when the main tab changes; sent as is to the web and Weex pages ("sTabChange").
 */
@Data
@Accessors(chain = true)
public class EventMainTabChange implements Serializable {
    public String from;
    public String to;
}

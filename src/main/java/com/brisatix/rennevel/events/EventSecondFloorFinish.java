package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Posted when the home page's second floor (pull-down page) has closed.
 */
@Data
@Accessors(chain = true)
public class EventSecondFloorFinish implements Serializable {
}

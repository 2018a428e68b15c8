package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Posted when the stores chosen for voice broadcast changed; the broadcast settings reload.
 */
@Data
@Accessors(chain = true)
public class EventStoreSelectChange implements Serializable {
}

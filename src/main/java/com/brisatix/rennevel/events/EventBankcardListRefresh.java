package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Posted when the bank cards changed (added, removed, set as default); subscribers reload the list.
 */
@Data
@Accessors(chain = true)
public class EventBankcardListRefresh implements Serializable {
}

package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Posted when the withdraw settings were saved; a withdraw waiting for them goes on.
 */
@Data
@Accessors(chain = true)
public class EventWithdrawSettingChanged implements Serializable {
}

package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Posted when the order with this sn changed (for example refunded).
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventOrderStatusChange implements Serializable {
    public String sn;
}

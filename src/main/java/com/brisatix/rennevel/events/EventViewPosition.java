package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Screen position of a home view for the guide mask, keyed by its step type.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventViewPosition implements Serializable {
    public int type;
    public int[] position;
}

package com.brisatix.rennevel.events;

import com.brisatix.rennevel.data.model.Store;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * A store was picked; from names the page that asked for it.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventStoreChange implements Serializable {
    public Store store;
    public String from;
}

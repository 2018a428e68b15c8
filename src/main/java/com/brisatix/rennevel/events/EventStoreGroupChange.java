/*
 * Pairs a store group with the source that reported its change. The constructor takes only the
 * source, so storeGroupInfo stays null until setStoreGroupInfo is called, and both setters return
 * this for chaining.
 */
package com.brisatix.rennevel.events;

import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo;

public class EventStoreGroupChange {
    public StoreGroupInfo storeGroupInfo;
    public String from;

    public EventStoreGroupChange(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public StoreGroupInfo getStoreGroupInfo() {
        return storeGroupInfo;
    }

    public EventStoreGroupChange setFrom(String from) {
        this.from = from;
        return this;
    }

    public EventStoreGroupChange setStoreGroupInfo(StoreGroupInfo storeGroupInfo) {
        this.storeGroupInfo = storeGroupInfo;
        return this;
    }
}

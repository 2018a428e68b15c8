package com.brisatix.util.rx;

import com.hwangjr.rxbus.Bus;

/**
 * The app's event bus: one shared {@link Bus} (com.hwangjr.rxbus). Objects registered on it
 * receive posted events in their {@code @Subscribe} methods.
 */
public final class RxBus {

    private RxBus() {
    }

    public static Bus getDefault() {
        return com.hwangjr.rxbus.RxBus.get();
    }
}

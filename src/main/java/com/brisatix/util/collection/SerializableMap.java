package com.brisatix.util.collection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map that can travel in a Bundle (putSerializable), keeping a copy of its entries.
 */
public class SerializableMap<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<K, V> map;

    public SerializableMap() {
        this.map = new HashMap<>();
    }

    public SerializableMap(Map<K, V> map) {
        this.map = map == null ? new HashMap<K, V>() : new HashMap<>(map);
    }

    public Map<K, V> getMap() {
        return map;
    }

    public void setMap(Map<K, V> map) {
        this.map.clear();
        if (map != null) this.map.putAll(map);
    }
}

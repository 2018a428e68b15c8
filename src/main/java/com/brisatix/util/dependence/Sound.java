package com.brisatix.util.dependence;

/**
 * One playable sound: its source id (a raw resource id, a SoundPool sample id or a file Uri)
 * and its length in milliseconds.
 */
public class Sound {

    public final Object id;
    public final long time;

    public Sound(Object id, long time) {
        this.id = id;
        this.time = time;
    }

    public Object getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    /** The id boxed for APIs that take an Integer sample id, or null for a Uri source. */
    public Integer getWrapId() {
        return id instanceof Integer ? (Integer) id : null;
    }
}

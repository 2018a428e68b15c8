package com.brisatix.pushservice.pushsdk.model;

/**
 * A snowflake message id: 41 bits of milliseconds since {@link #EPOCH}, then worker and sequence
 * bits. {@link #getTime()} gives the moment the id was made.
 */
public class SnowflakeUUID {

    /** The id generator's epoch (2015-01-01T00:00:00Z). */
    public static final long EPOCH = 1420070400000L;
    private static final int TIME_SHIFT = 22;

    private final long id;

    public SnowflakeUUID(long id) {
        this.id = id;
    }

    /** An id given as decimal text; text that is not a number gives id 0. */
    public SnowflakeUUID(String id) {
        long value;
        try {
            value = Long.parseLong(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        this.id = value;
    }

    public long getId() {
        return id;
    }

    /** Creation time of the id in epoch milliseconds. */
    public long getTime() {
        return (id >>> TIME_SHIFT) + EPOCH;
    }
}

/*
 * Plain result records. Lombok generates getters, setters that return this for chaining, equals,
 * hashCode and toString. Serializable lets a whole record, nested per-ping entries included, be
 * passed as one object.
 */
package com.brisatix.network.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PingResult implements Serializable {
    /** Result of pinging the target three times, reported with where the device was. */
    public String pid;
    public String target;
    public String targetIp;
    public String origin;
    public SingleHopResult[] pings;
    public String address;
    public String latitude;
    public String longitutde;

    @Data
    @Accessors(chain = true)
    public static class SingleHopResult implements Serializable {
        public int bytes;
        public String from;
        public int imcp_seq;
        public int ttl;
        public float time;
    }
}

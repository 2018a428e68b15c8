package com.brisatix.network.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TracerouteResult implements Serializable {
    /** Result of tracing the route to the target: per hop the router and up to three probe times. */
    public String tid;
    public String target;
    public String targetIp;
    public String origin;
    public SingleHopResult[] traces;
    public String address;
    public String latitude;
    public String longitutde;

    @Data
    @Accessors(chain = true)
    public static class SingleHopResult implements Serializable {
        public String route;
        public JumpInfo[] jumps;

        @Data
        @Accessors(chain = true)
        public static class JumpInfo implements Serializable {
            public String ip;
            public float time;
        }
    }
}

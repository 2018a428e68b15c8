package com.brisatix.service.push.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Bus events raised by push messages: daily report, order error, badge refresh, AOP notice,
 * unknown event names, and the assistant line of the last payment received.
 */
@Data
@Accessors(chain = true)
public class PushEvent implements Serializable {

    @Data
    @Accessors(chain = true)
    public static class Daily implements Serializable {
    }

    @Data
    @Accessors(chain = true)
    public static class OrderError implements Serializable {
    }

    @Data
    @Accessors(chain = true)
    public static class BadgeRefresh implements Serializable {
    }

    @Data
    @Accessors(chain = true)
    public static class AopNotice implements Serializable {
    }

    @Data
    @Accessors(chain = true)
    public static class UnKnow implements Serializable {
        public String event;
    }

    @Data
    @Accessors(chain = true)
    public static class Assistant implements Serializable {
        public String text;
        public long time;
        public String order_sn;
        public Assistant() {
        }
        public Assistant(String text, long time, String order_sn) {
            this.text = text;
            this.time = time;
            this.order_sn = order_sn;
        }
    }
}

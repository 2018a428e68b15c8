/*
 * Mirrors the pay gateway's precreate answer on three nested levels, each Serializable with Lombok
 * chained accessors. The outer level has a result and error triple plus biz_response. biz_response
 * has its own triple plus data. data nests wap_pay_request with the payment fields. Any level may
 * be absent, so a reader must null-check biz_response, data and wap_pay_request in turn.
 */
package com.brisatix.rennevel.ui.jaltalio.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PrePayOrder implements Serializable {
    public String result_code;
    public String error_code;
    public String error_message;
    /**
     * The outer triple and the one inside biz_response are separate, and either may report a
     * failure.
     */
    public BizResponse biz_response;

    @Data
    @Accessors(chain = true)
    public static class BizResponse implements Serializable {
        public String result_code;
        public String error_code;
        public String error_message;
        public DataBean data;

        @Data
        @Accessors(chain = true)
        public static class DataBean implements Serializable {
            public WapPayRequest wap_pay_request;

            @Data
            @Accessors(chain = true)
            public static class WapPayRequest implements Serializable {
                public String appId;
                public String return_url;
                public String trade_info;
                public String partnerID;
                public String packageStr;
                public String prepay_id;
                public String nonceStr;
                public String timeStamp;
                public String paySign;
            }
        }
    }
}

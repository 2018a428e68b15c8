/*
 * Serializable payment result holder, so it can travel in a Bundle or Intent. Lombok @Data
 * generates its accessors, equals and toString; chained setters return this.
 */
package com.brisatix.rennevel.ui.collect.domain.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PaymentResult implements Serializable {
    public String status;
    public String type;
    public String payType;
    public String sn;
    public String money;
    public long time;
    public String order_status;
    public String detail;
    public String notificationName;
    public String backId;
    public Map<String, Object> extra;
}

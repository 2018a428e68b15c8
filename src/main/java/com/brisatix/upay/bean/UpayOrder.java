/*
 * Carries the fields of a payment, refund or query request as strings, plus maps for extended data
 * and goods details. Lombok's @Data with chained accessors generates getters, and setters that
 * return the order so calls can be chained.
 */
package com.brisatix.upay.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpayOrder implements Serializable {
    public String terminal_sn;
    public String terminal_key;
    public String sn;
    public String client_sn;
    public String total_amount;
    public String payway;
    public String dynamic_id;
    public String subject;
    public String operator;
    public String description;
    public String longitude;
    public String latitude;
    public String device_id;
    public Map<String, Object> extended;
    public String reflect;
    public String notify_url;
    public List<Map<String, Object>> goods_details;
    public String refund_request_no;
    public String refund_amount;
    public PayModel payModel;
    public enum PayModel {
        UI, NO_UI
    }
}

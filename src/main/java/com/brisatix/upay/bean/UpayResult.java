/*
 * Holds the fields of a payment answer as strings; Lombok generates getters, equals, hashCode and
 * setters that return the object for chaining.
 */
package com.brisatix.upay.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpayResult implements Serializable {
    public String sn;
    public String sub_payway;
    public String error_message;
    public String result_code;
    public String total_amount;
    public String finish_time;
    public String order_status;
}

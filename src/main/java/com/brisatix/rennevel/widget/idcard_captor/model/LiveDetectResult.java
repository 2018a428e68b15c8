/*
 * Serializable holder of a boolean result, an untyped data payload and a message, with
 * Lombok-generated chained setters.
 */
package com.brisatix.rennevel.widget.idcard_captor.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LiveDetectResult implements Serializable {
    public boolean result;
    public Object data;
    public String message;
}

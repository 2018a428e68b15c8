package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * WeChat pay result: 0 success, -2 cancelled, else failed with message.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventWxPayResult implements Serializable {
    public int errorCode;
    public String message;
}

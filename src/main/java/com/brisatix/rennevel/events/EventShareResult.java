package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * WeChat share result: the SDK's errCode and the message shown for it.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventShareResult implements Serializable {
    public int errCode;
    public String message;
}

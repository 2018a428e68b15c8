package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Alipay share result, passed as is to the web page that asked to share: the SDK's errCode
 * (0 success, -2 cancelled) and errStr.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class EventAliShareResult implements Serializable {
    public int errCode;
    public String errStr;

    public EventAliShareResult(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }
}

/*
 * Holds a login error code, code string and message, built through Lombok's all-args constructor.
 */
package com.brisatix.rennevel.events;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@AllArgsConstructor
public class EventWechatLoginResult {
    public int errCode;
    public String code;
    public String message;
}

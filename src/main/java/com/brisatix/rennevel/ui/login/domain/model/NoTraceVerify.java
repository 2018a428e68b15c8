/*
 * Plain data holder for a code, send id, realSend flag and message, with Lombok chained setters
 * and superclass-aware equality.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class NoTraceVerify extends EmptyStatus {
    public int bizCode;
    /**
     * 发送id
     */
    public String sendId;
    public boolean realSend;

    public String msg;
}

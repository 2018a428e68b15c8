/*
 * Holds a token, two long time values and a status, with chained Lombok setters.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class UserTokenInfo extends EmptyStatus {
    public String token;
    public long expire_time;
    public long valid_time;
    /**
     * Boxed, so it stays null when never set.
     */
    public Integer status;
}

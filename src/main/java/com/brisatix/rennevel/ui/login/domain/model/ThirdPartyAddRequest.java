/*
 * Request carrying an app id, a numeric type, an auth code and an identifier; Lombok generates
 * chained setters and equals/hashCode.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ThirdPartyAddRequest extends EmptyStatus {

    public String appid;
    public int type;
    public String auth_code;
    public String identifier;
}

/*
 * Holds a validId and a password string. Lombok adds getters, setters that return this for
 * chaining, and equals/hashCode that include the EmptyStatus superclass comparison.
 */
package com.brisatix.rennevel.ui.setting.domain.model;

import app.status.EmptyStatus;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class DeleteMerchantUserV2Request extends EmptyStatus {

    public String validId;
    public String password;

}

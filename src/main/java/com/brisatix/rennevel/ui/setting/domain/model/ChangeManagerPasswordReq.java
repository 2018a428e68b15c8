/*
 * Holds an old and a new password string. Lombok generates getters, setters that return this for
 * chaining, and equals/hashCode that also compare EmptyStatus state.
 */
package com.brisatix.rennevel.ui.setting.domain.model;

import app.status.EmptyStatus;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ChangeManagerPasswordReq extends EmptyStatus {

    public String oldPassword;
    public String newPassword;
}

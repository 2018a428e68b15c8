/*
 * Request body for findPasswordV2, whose accessors Lombok generates; chain = true makes each
 * setter return this, so NewManagerPasswordViewModel can build it in one fluent expression.
 */
package com.brisatix.rennevel.ui.setting.password.login.reset.domain.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import app.status.EmptyStatus;

@Getter
@Setter
@ToString
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class FindPasswordV2Request extends EmptyStatus {

    public String validId;

    public String identifier;

    public String newPassword;

    /**
     * For a boolean field with an is prefix, Lombok names the accessors isCheckByFace and
     * setCheckByFace, and the view model calls the latter.
     */
    public boolean isCheckByFace;
}

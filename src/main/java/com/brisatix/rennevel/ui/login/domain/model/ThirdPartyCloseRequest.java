/*
 * Carries a request of a given integer type with a valid_id and a face-check flag; the Lombok
 * setters return this, so calls can chain.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ThirdPartyCloseRequest extends EmptyStatus {
    public int type;
    public String valid_id;
    public boolean isCheckByFace;
}

/*
 * Mutable holder of a token string and device; Lombok generates chained setters plus equality that
 * includes superclass state.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class FetchNewTokenRequest extends EmptyStatus {
    public String token;
    public UcDevice uc_device;
}

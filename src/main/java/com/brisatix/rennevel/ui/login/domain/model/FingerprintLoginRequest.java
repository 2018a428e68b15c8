/*
 * Mutable holder of a cipher string, ip and device, with Lombok-generated chained setters,
 * toString and superclass-aware equals.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class FingerprintLoginRequest extends EmptyStatus {
    public String cipher;
    public String ip;
    public UcDevice uc_device;
}

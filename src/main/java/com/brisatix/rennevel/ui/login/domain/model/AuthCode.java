/*
 * Mutable data holder whose Lombok-generated setters return this, so several fields can be set in
 * one chained expression.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class AuthCode extends EmptyStatus {
    public int bizCode;
    public String sendId;
    public boolean realSend;
    public String msg;
}

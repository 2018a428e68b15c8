/*
 * Groups four strings (identifier, sendId, authCode, scene) as a Lombok data object whose chained
 * setters return this and whose equality includes EmptyStatus state.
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
public class ValidateAuthCodeRequest extends EmptyStatus {
    public String identifier;
    public String sendId;
    public String authCode;
    public String scene;

}

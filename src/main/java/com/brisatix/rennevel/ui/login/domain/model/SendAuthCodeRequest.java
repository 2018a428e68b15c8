/*
 * Three-string request of identifier, scene and risk data, built through Lombok chained setters
 * such as setScene(...).setRiskData(...).
 */
package com.brisatix.rennevel.ui.login.domain.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class SendAuthCodeRequest extends EmptyStatus {
    public String identifier;
    public String scene;
    public String riskData;

}

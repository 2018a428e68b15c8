/*
 * Lombok builds the accessors and chained setters for the auth code and app id, carried on
 * EmptyStatus.
 */
package com.brisatix.rennevel.router.model;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ThirdPartyAuthResult extends EmptyStatus {

  public String auth_code;
  public String appid;
}

/*
 * Body of getConfig: only the app field is sent, set through chainable Lombok setters.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class GetConfigReq implements Serializable {
    public String app;
}

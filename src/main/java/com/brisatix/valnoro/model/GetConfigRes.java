/*
 * Data of the getConfig answer, read from BaseRes.data: region and appId.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class GetConfigRes implements Serializable {
    public String region;
    public String appId;
}

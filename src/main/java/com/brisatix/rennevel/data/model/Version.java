/*
 * Describes a version with its url, sha1, body lines and available and force flags; Lombok adds
 * chained accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Version {

    public String version;
    public String url;
    public boolean available;
    public boolean force;
    public String[] body;
    public String sha1;

}

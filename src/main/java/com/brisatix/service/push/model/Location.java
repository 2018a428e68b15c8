/*
 * Holds a type and a destination string for the location part of a push payload.
 */
package com.brisatix.service.push.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Location implements Serializable {
    public String type;
    public String dest;
}

/*
 * Holds a type string for one entry of PushPayload.Audio's activityInfo array.
 */
package com.brisatix.service.push.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ActivityInfo implements Serializable {
    public String type;
}

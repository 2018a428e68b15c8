package com.brisatix.rennevel.data.model.push;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class GrayConfig implements Serializable {
    /** Whether the feature behind this gray id is switched on for the user. */
    public boolean enabled;
}

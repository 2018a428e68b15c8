package com.brisatix.rennevel.widget.x5.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Data part of the answer sent to the web page's JS bridge.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class H5LongResponse implements Serializable {
    public long value;
}

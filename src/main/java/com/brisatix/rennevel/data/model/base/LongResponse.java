/*
 * Wraps one nullable Long result with Lombok accessors and chained setters.
 */
package com.brisatix.rennevel.data.model.base;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LongResponse {
    public Long result;
}

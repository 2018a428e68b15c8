/*
 * Bean wrapping a single boolean result, with Lombok chained accessors and equality.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class DialectAutoShow implements IBean {
    public boolean result;
}

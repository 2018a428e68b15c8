/*
 * Wraps a single boolean result with Lombok getter and chained setter.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawAutoShow {

    public boolean result;
}

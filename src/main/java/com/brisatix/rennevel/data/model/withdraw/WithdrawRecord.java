/*
 * Serializable Lombok bean with no fields of its own.
 */
package com.brisatix.rennevel.data.model.withdraw;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawRecord implements Serializable {
}

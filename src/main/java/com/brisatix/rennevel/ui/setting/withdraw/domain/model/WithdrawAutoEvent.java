/*
 * Serializable event that carries one int result, with Lombok accessors and chained setters.
 */
package com.brisatix.rennevel.ui.setting.withdraw.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawAutoEvent implements Serializable {
    public int result;
}

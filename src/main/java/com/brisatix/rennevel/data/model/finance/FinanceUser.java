/*
 * Empty Serializable bean; Lombok adds equality and toString only.
 */
package com.brisatix.rennevel.data.model.finance;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceUser implements Serializable {
}

/*
 * Serializable Lombok holder with chained accessors; it declares no fields.
 */
package com.brisatix.rennevel.ui.finance.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PurchaseResult implements Serializable {
}

/*
 * Empty serializable Lombok data class; as shown, it declares no fields to carry.
 */
package com.brisatix.rennevel.ui.merchant.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RealNameInfoRes implements Serializable {
}

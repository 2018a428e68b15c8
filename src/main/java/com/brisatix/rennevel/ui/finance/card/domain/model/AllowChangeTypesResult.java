/*
 * Serializable Lombok data holder with an allow_change flag, an int array of types, and license
 * type and legal person name strings.
 */
package com.brisatix.rennevel.ui.finance.card.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AllowChangeTypesResult implements Serializable {
    public boolean allow_change;
    public int[] types;
    public String license_type;
    public String legal_person_name;
}

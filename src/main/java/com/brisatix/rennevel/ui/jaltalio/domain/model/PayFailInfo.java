/*
 * Serializable Lombok model pairing a failure code with its message, both strings.
 */
package com.brisatix.rennevel.ui.jaltalio.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PayFailInfo implements Serializable {
    public String code;
    public String message;
}

/*
 * Serializable model with no fields; Lombok's @Data supplies equals, hashCode and toString.
 */
package com.brisatix.rennevel.ui.finance.withdraw.card.change.domain;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BankcardAccountPre implements Serializable {
}

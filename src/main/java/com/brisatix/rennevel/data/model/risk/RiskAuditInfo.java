/*
 * Field-less Serializable data class generated through Lombok.
 */
package com.brisatix.rennevel.data.model.risk;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RiskAuditInfo implements Serializable {
}

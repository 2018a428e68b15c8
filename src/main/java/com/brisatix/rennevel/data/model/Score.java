/*
 * Serializable Lombok bean that declares no fields and so carries no data.
 */
package com.brisatix.rennevel.data.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Score implements Serializable {
}

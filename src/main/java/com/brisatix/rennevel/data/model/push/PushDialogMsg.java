/*
 * Serializable Lombok bean with no fields to hold.
 */
package com.brisatix.rennevel.data.model.push;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PushDialogMsg implements Serializable {
}

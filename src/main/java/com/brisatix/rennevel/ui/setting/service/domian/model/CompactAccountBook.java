/*
 * Plain data holder with two flags; Lombok generates accessors, equals, hashCode and toString, and
 * its setters return this for chaining.
 */
package com.brisatix.rennevel.ui.setting.service.domian.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CompactAccountBook implements Serializable {
    public boolean show;
    public boolean enable;
}

/*
 * Serializable record of a rule, its target and a weight, with chained Lombok accessors.
 */
package com.brisatix.rennevel.widget.x5.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class URLShieldRule implements Serializable {
    public String rule;
    public String target;
    public int weight;
}

/*
 * Wraps one String result as an IBean; chained setters return this.
 */
package com.brisatix.rennevel.data.model.base;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class StringResponse implements IBean {
    public String result;
}

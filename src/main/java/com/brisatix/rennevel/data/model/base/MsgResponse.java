/*
 * Carries a code and message string pair as an IBean with chained setters.
 */
package com.brisatix.rennevel.data.model.base;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MsgResponse implements IBean {
    public String code;
    public String msg;
}

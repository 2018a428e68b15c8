/*
 * A date string paired with a long amount.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ReportInfo implements Serializable {
    public String date;
    public long amount;
}

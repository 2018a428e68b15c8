/*
 * Data model holding the URL read from a terminal scan.
 */
package com.brisatix.rennevel.http.model;

import app.finance.model.FinanceModule;
import lombok.Data;

@Data
public class TerminalScanData extends FinanceModule {
    public String url;

    public boolean canEqual(Object other) {
        return other instanceof TerminalScanData;
    }
}

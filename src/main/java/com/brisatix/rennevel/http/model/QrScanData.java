/*
 * Data model for a scanned QR payload: an action string plus a nested parameter bean carrying a
 * URL.
 */
package com.brisatix.rennevel.http.model;

import app.finance.model.FinanceModule;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class QrScanData extends FinanceModule {
    public String action;
    public ParamsBean params;

    /**
     * Lombok's generated equals checks canEqual, so only QrScanData instances can compare equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof QrScanData;
    }

    @Getter
    @Setter
    public static class ParamsBean extends FinanceModule {
        public String url;
    }
}

/*
 * Response model for the speed-withdraw offer, with display flags, an amount and a title; Lombok's
 * chained setters return this so calls can be strung together.
 */
package com.brisatix.rennevel.http.model;

import app.finance.model.FinanceModule;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SpeedWithdrawResponse extends FinanceModule {
    /**
     * The explicit false has the same value a boolean field gets by default, so leaving the server
     * field out keeps the offer hidden.
     */
    public boolean showSpeedWithdraw = false;
    public boolean showWithdrawFree;
    public long amount;
    public String title;

    public boolean canEqual(Object other) {
        return other instanceof SpeedWithdrawResponse;
    }
}

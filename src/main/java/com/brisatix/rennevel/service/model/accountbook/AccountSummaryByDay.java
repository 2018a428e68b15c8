package com.brisatix.rennevel.service.model.accountbook;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AccountSummaryByDay implements Serializable {
    public String tradeDate;
    public long tradeAmount;
    public int tradeCount;
    public long storeInTotalAmount;
    public int storeInTotalCount;
    public int offset;
    /**
     * Speed-withdraw entry of the day's header, filled from SpeedWithdrawResponse on the client.
     */
    public boolean showSpeedWithdraw;
    public boolean showWithdrawFree;
    public String title;
}

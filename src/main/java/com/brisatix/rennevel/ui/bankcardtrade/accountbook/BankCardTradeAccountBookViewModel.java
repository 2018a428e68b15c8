package com.brisatix.rennevel.ui.bankcardtrade.accountbook;

import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultViewModel;

/**
 * The store the bank card account book shows, and its trades (as the filter result's).
 */
public class BankCardTradeAccountBookViewModel extends ResultViewModel {
}

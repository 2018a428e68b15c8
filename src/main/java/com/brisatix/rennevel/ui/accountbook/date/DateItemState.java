package com.brisatix.rennevel.ui.accountbook.date;

/**
 * Load state of one day's section in the account book.
 */
public enum DateItemState {
    /** Only the day summary is shown. */
    COLLAPSED,
    /** The day's transactions are being loaded. */
    LOADING,
    /** Transactions are shown and more pages may follow. */
    EXPANDED,
    /** Every transaction of the day is shown. */
    NO_MORE
}

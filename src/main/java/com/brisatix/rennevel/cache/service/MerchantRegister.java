package com.brisatix.rennevel.cache.service;

import app.session.storage.PreferenceStore;

/**
 * Merchant-registration flags kept in the default PreferenceStore.
 */
public abstract class MerchantRegister {

    public static final String SHOW_REG_TIPS_DIALOG = "showRegTipsDialog";

    /** True once the registration tips page has been shown; it is offered only once. */
    public boolean isShowRegTipsDialog() {
        return PreferenceStore.getDefault().getBooleanOr(SHOW_REG_TIPS_DIALOG, false);
    }

    public void setShowRegTipsDialog(boolean shown) {
        PreferenceStore.getDefault().putBoolean(SHOW_REG_TIPS_DIALOG, shown);
    }
}

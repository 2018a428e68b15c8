/*
 * Adapts a CompactAccountBook to ServiceItem by mapping its show flag to View.VISIBLE or View.GONE
 * and passing its enable flag straight through.
 */
package app.setting.service;

import android.view.View;

import com.brisatix.rennevel.ui.setting.service.domian.model.CompactAccountBook;

public class ServiceItemImpl implements ServiceItem {

    public CompactAccountBook accountBook;

    public ServiceItemImpl(CompactAccountBook accountBook) {
        this.accountBook = accountBook;
    }

    @Override
    public int getVisibility() {
        // GONE, rather than INVISIBLE, means a hidden item takes no layout space.
        return accountBook.isShow() ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean isEnabled() {
        return accountBook.isEnable();
    }

    @Override
    public int getVisibilityState() {
        // This returns the same value as getVisibility, since both read isShow.
        return accountBook.isShow() ? View.VISIBLE : View.GONE;
    }
}

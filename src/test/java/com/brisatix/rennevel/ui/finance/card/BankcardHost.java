package com.brisatix.rennevel.ui.finance.card;

import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListActivity;

/**
 * Bank-card pages the first commit holds only as fragment and presenter: the fragment is added to
 * a bank-card page opened through the router ("/app/page/bankcard/me"), and its presenter made as
 * the fragment makes it.
 */
final class BankcardHost {

    private BankcardHost() {
    }

    static <F extends Fragment> F host(F fragment) throws Exception {
        BankcardListActivity page = FinancePages.open("/app/page/bankcard/me", BankcardListActivity.class);
        page.getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commitNow();
        return fragment;
    }
}

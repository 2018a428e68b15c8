package com.brisatix.rennevel.ui.bankcardtrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultViewModel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.base.ActivityPresenter;
import app.popup.view.StoreToolbarPresenter;

/**
 * The bank-card trade pages' one layout (trades, filter, filter result): what the page shows, its
 * one button and, on the trade pages, the trades.
 */
public abstract class BankCardTradePage<P extends ActivityPresenter> extends BaseRenneVelFragment<P> {

    public TextView tvText;
    public Button btnAction;
    public ListView lvTrades;
    public ArrayAdapter<String> trades;
    public StoreToolbarPresenter storeMenu;
    /** A page of trades is on its way, or the last one brought none. */
    public boolean loading, ended;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bankcard_trade_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvText = view.findViewById(R.id.bankcard_trade_text);
        btnAction = view.findViewById(R.id.bankcard_trade_action);
        lvTrades = view.findViewById(R.id.bankcard_trade_list);
    }

    /**
     * Lists the model's trades (time and amount), asking for the next page at the list's end; the
     * title picks the store as the account book's does (the store list answers tagged from), and
     * each store picked loads its trades from the first page.
     */
    public void showTrades(ResultViewModel model, String from) {
        trades = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        lvTrades.setAdapter(trades);
        storeMenu = new StoreToolbarPresenter(getContext(), getToolbar(), from);
        storeMenu.bindStore(null);
        model.storeLiveData.observe(getViewLifecycleOwner(), store -> {
            storeMenu.bindStore(store);
            loading = true;
            load(true);
        });
        model.records.observe(getViewLifecycleOwner(), page -> {
            loading = false;
            ended = page.second.isEmpty();
            if (page.first) {
                trades.clear();
            }
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            for (AccountBookRecords.Order.Transaction t : page.second) {
                trades.add(time.format(new Date(t.ctime)) + "  " + BigDecimal.valueOf(t.actualReceiveAmount, 2).toPlainString());
            }
        });
        lvTrades.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (!loading && !ended && total > 0 && first + visible >= total) {
                    loading = true;
                    load(false);
                }
            }
        });
        loading = true;
        load(true);
    }

    /** Asks for the page's first page of trades, or the next. */
    public void load(boolean first) {
    }
}

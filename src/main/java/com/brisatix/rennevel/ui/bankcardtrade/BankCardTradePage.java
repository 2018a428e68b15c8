package com.brisatix.rennevel.ui.bankcardtrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.base.ActivityPresenter;

/**
 * The bank-card trade pages' one layout (trades, filter, filter result): what the page shows and
 * its one button.
 */
public abstract class BankCardTradePage<P extends ActivityPresenter> extends BaseRenneVelFragment<P> {

    public TextView tvText;
    public Button btnAction;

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
    }
}

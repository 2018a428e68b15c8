/*
 * Shows the presenter's view model card list as one text row per card. Tapping a row stores that
 * card as the selected card and starts a face verification. When the view model posts a bind
 * result, the page shows its done text and closes its activity.
 */
package com.brisatix.rennevel.ui.finance.card.withdrawselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.withdrawselect.WithdrawBankcardSelectPresenter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;

import face.verify.FaceVerifyManager;

/**
 * The withdraw card selection ("/page/bankcard/select"): the merchant's cards; the one tapped is
 * confirmed as the withdraw card after a passed liveness check.
 */
public class WithdrawBankCardSelectFragment extends BaseRenneVelFragment<WithdrawBankcardSelectPresenter> {

    public LinearLayout llCards;
    public TextView tvBound;

    @Override
    public WithdrawBankcardSelectPresenter bindPresenter() {
        return new WithdrawBankcardSelectPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.withdraw_bankcard_select_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llCards = view.findViewById(R.id.withdraw_select_cards);
        tvBound = view.findViewById(R.id.withdraw_select_bound);
        WithdrawBankCardSelectViewModel viewModel = getPresenter().viewModel;
        // Each new list rebuilds all rows. Removing the old rows first keeps them from piling up,
        // and a null list leaves the container empty.
        viewModel.getBankcardRecords().observe(getViewLifecycleOwner(), records -> {
            llCards.removeAllViews();
            if (records == null) {
                return;
            }
            for (BankcardManageModel.RecordsBean card : records) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.withdraw_bankcard_select_item, llCards, false);
                String number = card.getNumber();
                // For a number "6222001234" (length 10) and bank "Bank", the row reads
                // "Bank-1234". A number of four or fewer characters is shown whole.
                row.setText(card.getBank_name().concat("-").concat(number.length() > 4 ? number.substring(number.length() - 4) : number));
                row.setOnClickListener(v -> {
                    // The tapped card is stored before verification begins, so whatever handles
                    // the check's outcome can read which card it was.
                    viewModel.getSelectedCard().setValue(card);
                    FaceVerifyManager.getInstance().startVerify(getActivityCompact(), getLoadingView());
                });
                llCards.addView(row);
            }
        });
        viewModel.getBindResult().observe(getViewLifecycleOwner(), result -> {
            // Any posted result, whatever it holds, marks the page done and closes it.
            tvBound.setText(R.string.bankcard_select_done);
            getActivityCompact().finish();
        });
    }
}

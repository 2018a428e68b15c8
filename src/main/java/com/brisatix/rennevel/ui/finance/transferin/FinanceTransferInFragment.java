/*
 * Clicking submit raises a flag and asks the presenter to query the typed amount. When the view
 * model then posts an allowed amount, the flag is lowered and the field's text is submitted. A
 * finished transfer clears the field, sets RESULT_OK on the activity and reloads the balance and
 * the list. The balance and the rows redraw whenever their LiveData change.
 */
package com.brisatix.rennevel.ui.finance.transferin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceRecords;

import app.finance.transferin.TransferInPresenter;
import app.util2.NumberUtils;

/**
 * Transfer in (/page/finance/transfer/in): the finance balance, an amount, the button that asks
 * the server and then transfers it in (TransferInPresenter), and the transfers in so far.
 */
public class FinanceTransferInFragment extends BaseRenneVelFragment<TransferInPresenter> {

    public TextView tvBalance;
    public EditText etAmount;
    public TextView btnSubmit;
    public LinearLayout llTransfers;
    /**
     * Only a submit click sets this flag. LiveData hands its last value to a new observer, so
     * after the view is recreated a replayed allowedAmount finds the flag false and submits
     * nothing.
     */
    private boolean awaitingAllowance;

    public static FinanceTransferInFragment newInstance() {
        return new FinanceTransferInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finance_transfer_in_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBalance = view.findViewById(R.id.transfer_in_balance);
        etAmount = view.findViewById(R.id.transfer_in_amount);
        btnSubmit = view.findViewById(R.id.transfer_in_submit);
        llTransfers = view.findViewById(R.id.transfer_in_list);

        FinanceTransferInViewModel model = getPresenter().viewModel;
        model.balanceText.observe(getViewLifecycleOwner(), cents -> tvBalance.setText(NumberUtils.centsStringToYuan(cents)));
        model.transfers.observe(getViewLifecycleOwner(), records -> {
            llTransfers.removeAllViews();
            // The list is never null on this path, because TransferListTask turns a missing
            // records list into an empty one.
            for (FinanceRecords.RecordsBean record : records) {
                TextView row = new TextView(getContext());
                row.setText(record.getChange_type_desc() + " " + NumberUtils.centsToYuanString(record.getBalance_change()));
                llTransfers.addView(row);
            }
        });
        // allowed: transfer it in; done: the page reloads, and the host learns the balance changed
        model.allowedAmount.observe(getViewLifecycleOwner(), cents -> {
            if (!awaitingAllowance) {
                return;
            }
            awaitingAllowance = false;
            // What is submitted is the field's text at this moment, not the allowed cents. Text
            // edited between the query and the answer is what gets sent.
            getPresenter().submitTransferIn(etAmount.getText().toString());
        });
        model.transferResult.observe(getViewLifecycleOwner(), result -> {
            etAmount.setText("");
            // RESULT_OK tells the opener of this page that a transfer went through, so it can
            // reload its own figures.
            getActivity().setResult(Activity.RESULT_OK);
            getPresenter().refreshTransferData();
            getPresenter().refreshTransferList();
        });
        btnSubmit.setOnClickListener(v -> {
            awaitingAllowance = true;
            getPresenter().queryTransferIn(etAmount.getText().toString());
        });

        // Both loads run on every view creation, so the page is fetched again after returning from
        // the back stack.
        getPresenter().refreshTransferData();
        getPresenter().refreshTransferList();
    }
}

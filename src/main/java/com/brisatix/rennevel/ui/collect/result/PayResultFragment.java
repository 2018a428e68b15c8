/*
 * Shows the gateway's payment answer taken from the "upay_result" argument: a status line and the
 * amount. The print button is shown only when the payment succeeded and opens the order through
 * the presenter. Done sends the same result back to the opener and finishes the host activity.
 */
package com.brisatix.rennevel.ui.collect.result;

import android.app.Activity;
import android.content.Intent;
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
import com.brisatix.upay.bean.UpayResult;

import app.collect.result.PayResultPresenter;
import app.util2.NumberUtils;

/**
 * The payment's result page ("/page/scan/response"): the gateway's answer ("upay_result"), its
 * receipt printed through the presenter, and done, which answers the opener with RESULT_OK.
 */
public class PayResultFragment extends BaseRenneVelFragment<PayResultPresenter> {

    /**
     * Kept as a field so the click listeners can use it after onViewCreated.
     */
    public UpayResult result;
    public TextView tvStatus;
    public TextView tvAmount;
    public Button btnPrint;
    public Button btnDone;

    @Override
    public PayResultPresenter bindPresenter() {
        return new PayResultPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStatus = view.findViewById(R.id.pay_result_status);
        tvAmount = view.findViewById(R.id.pay_result_amount);
        btnPrint = view.findViewById(R.id.pay_result_print);
        btnDone = view.findViewById(R.id.pay_result_done);
        // The page needs this argument; the opener always passes it in the extras.
        result = (UpayResult) getArguments().getSerializable("upay_result");
        // Only the exact code "PAY_SUCCESS" counts as paid. Any other code shows the gateway's
        // error message in place of the success text.
        boolean paid = "PAY_SUCCESS".equals(result.getResult_code());
        tvStatus.setText(paid ? getString(R.string.collect_pay_success) : result.getError_message());
        // The amount is a string in cents; a missing amount shows blank instead of a bare "￥".
        tvAmount.setText(result.getTotal_amount() == null ? "" : "￥".concat(NumberUtils.centsStringToYuan(result.getTotal_amount())));
        btnPrint.setVisibility(paid ? View.VISIBLE : View.GONE);
        // Opens the order by its sn in the view-order mode.
        btnPrint.setOnClickListener(v -> getPresenter().openOrder(result.getSn(), PayResultPresenter.TYPE_VIEW_ORDER));
        // Leaving with Back sets no result, so the opener gets the activity's default
        // RESULT_CANCELED and keeps its page open.
        btnDone.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("upay_result", result);
            getActivityCompact().setResult(Activity.RESULT_OK, data);
            getActivityCompact().finish();
        });
    }
}

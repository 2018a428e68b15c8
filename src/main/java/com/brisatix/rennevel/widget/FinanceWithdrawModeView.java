/*
 * A selectable row for one withdrawal mode, showing its label, fee, free-withdrawal count, limit
 * text, a tips icon and a radio button. setMode fills these from a FinanceWithdrawMode. A tap
 * anywhere on the row is passed to OnModeCheckListener, and the listener decides which row to
 * check through setChecked. The tips icon opens a ConfirmDialog with the mode's remark text.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.data.model.finance.FinanceWithdrawMode;
import com.brisatix.refactoring.R;

import app.text.format.Marker;
import app.ui.dialog.ConfirmDialog;

public class FinanceWithdrawModeView extends RelativeLayout implements Marker {

    @BindView(R.id.frag_withdraw_action_rt_refund)
    public TextView tvLabel;
    @BindView(R.id.frag_withdraw_action_rt_question)
    public ImageView imgTips;
    @BindView(R.id.widget_withdraw_mode_min_fee)
    public TextView tvMinFee;
    @BindView(R.id.frag_withdraw_action_rt_free_chances)
    public TextView tvRemainder;
    @BindView(R.id.frag_withdraw_action_rt_ratio)
    public RadioButton rbChecked;
    @BindView(R.id.frag_withdraw_action_limit_desc)
    public TextView tvLimitDesc;

    /**
     * Set only through setChecked, which also updates rbChecked.
     */
    public boolean checked;
    public FinanceWithdrawMode mode;
    public OnModeCheckListener onModeCheckListener;
    public ConfirmDialog dialog;


    public interface OnModeCheckListener {
        void onModeCheck(FinanceWithdrawModeView view);
    }

    public FinanceWithdrawModeView(Context context) {
        super(context);
        init(context, null);
    }

    public FinanceWithdrawModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this row itself and bind fills this view's
        // fields.
        View view = inflater.inflate(R.layout.widget_finance_withdraw_mode, this, true);
        ButterKnife.bind(view);
        if (attrs != null) {
            // The styled attributes are obtained and recycled without reading any value.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.brisatix);
            array.recycle();
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // There is no null check here, so setOnModeCheckListener must be called before the
                // row can be tapped.
                onModeCheckListener.onModeCheck(FinanceWithdrawModeView.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only updates the field and the radio button; no listener is notified.
     */
    public FinanceWithdrawModeView setChecked(boolean checked) {
        this.checked = checked;
        rbChecked.setChecked(checked);
        return this;
    }

    public FinanceWithdrawModeView setLabel(String label) {
        tvLabel.setText(label);
        return this;
    }

    public FinanceWithdrawModeView setMinFee(String value) {

        // A null or empty fee hides the text instead of showing a blank line.
        if (!TextUtils.isEmpty(value)) {
            tvMinFee.setText(value);
            tvMinFee.setVisibility(VISIBLE);
        } else {
            tvMinFee.setVisibility(GONE);
        }
        return this;
    }

    public FinanceWithdrawModeView setRemainder(String item) {
        tvRemainder.setText(item);
        tvRemainder.setVisibility(VISIBLE);
        return this;
    }

    public FinanceWithdrawModeView setTips(final String title, final String tips) {
        if (!TextUtils.isEmpty(tips)) {
            imgTips.setVisibility(VISIBLE);
        } else {
            imgTips.setVisibility(GONE);
        }
        // title and tips are captured by this listener, but the dialog is built only once, so it
        // keeps the text from whichever setTips call was in effect at the first click.
        imgTips.setOnClickListener(v -> {
            // The tips dialog is created once and reused
            if (dialog == null) {
                dialog = new ConfirmDialog(getContext())
                        .setTitle(title)
                        .setContent(tips)
                        .setContentGravity(Gravity.LEFT);
            }
            dialog.showDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return this;
    }

    public FinanceWithdrawMode getMode() {
        return mode;
    }

    public TextView getTvMinFee() {
        return tvMinFee;
    }

    public void setLimitDesc(String value) {
        tvLimitDesc.setText(value);
    }

    public void setMode(FinanceWithdrawMode mode) {
        this.mode = mode;
        // An empty description keeps the label text already present.
        if (!TextUtils.isEmpty(mode.getWithdraw_desc())) {
            setLabel(mode.getWithdraw_desc());
        }

        // With free withdrawals left, the count text replaces the min fee: 2 remaining gives
        // "本次免手续费（还剩2次）" and hides tvMinFee. A later setMinFee with a non-empty value shows the
        // fee again.
        if (mode.getRemainder_number() > 0) {
            setRemainder("本次免手续费（还剩" + String.valueOf(mode.getRemainder_number()) + "次）");
            tvMinFee.setVisibility(GONE);
        }

        // Without remark text, the tips icon keeps its current visibility.
        if (!TextUtils.isEmpty(mode.getRemark2())) {
            setTips(mode.getWithdraw_desc(), mode.getRemark2());
        }
        // Set even when empty, which clears any earlier limit text.
        setLimitDesc(mode.getLimit_desc());
    }

    public void setOnModeCheckListener(OnModeCheckListener onModeCheckListener) {
        this.onModeCheckListener = onModeCheckListener;
    }
}

/*
 * Builds the header row for one day of the account book. Construction inflates a layout and stores
 * its date, trade and recharge texts, speed-withdraw buttons, icons and layouts in public fields,
 * so callers fill them directly instead of looking views up again. setExpand then switches the
 * arrow image between its expand and close states. The fields exist only after the constructor has
 * run initViews, so setExpand and any field access must come after construction.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;

import app.ui.util2.DisplayUtils2;

public class AccountBookHeaderView extends FrameLayout {

    public AccountBookHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AccountBookHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Height of 72 dp converted to pixels. This initializer runs right after the FrameLayout super
     * constructor and before initViews, so getContext() is already set when it runs.
     */
    public int headerHeight = DisplayUtils2.dpToPx(getContext(), 72);

    public TextView dateView;
    public TextView tradeNumView;
    public TextView tradeMoneyView;
    public ImageView arrowRightIcon;
    public RelativeLayout contentLayout;
    public RelativeLayout rechargeHeadLayout;
    public TextView rechargeNumView;
    public TextView rechargeAmountView;
    public Button speedWithdrawTradeButton;
    public Button speedWithdrawRechargeButton;
    public ImageView withdrawFreeIcon;

    private void initViews() {
        // Inflated with no parent and then attached by addView at the end, after every child
        // reference has been found in the detached tree.
        final View headerView = FrameLayout.inflate(getContext(), R.layout.account_book_header, null);
        dateView = headerView.findViewById(R.id.tv_date);
        tradeNumView = headerView.findViewById(R.id.tv_trade_num);
        tradeMoneyView = headerView.findViewById(R.id.tv_trade_money);
        contentLayout = headerView.findViewById(R.id.rl_content);
        arrowRightIcon = headerView.findViewById(R.id.iv_arrow_right);
        rechargeHeadLayout = headerView.findViewById(R.id.rl_recharge_head);
        rechargeNumView = headerView.findViewById(R.id.tv_recharge_num);
        rechargeAmountView = headerView.findViewById(R.id.tv_recharge_amount);
        speedWithdrawTradeButton = headerView.findViewById(R.id.btn_speed_withdraw_trade);
        speedWithdrawRechargeButton = headerView.findViewById(R.id.btn_speed_withdraw_recharge);
        withdrawFreeIcon = headerView.findViewById(R.id.iv_withdraw_free);
        addView(headerView);
    }

    /**
     * Starts from the close icon and switches to the expand icon only when isExpand is true;
     * arrowRightIcon must already be set by initViews.
     */
    public void setExpand(boolean isExpand) {
        int icon = R.mipmap.account_book_date_to_close;
        if (isExpand) {
            icon = R.mipmap.account_book_date_to_expand;
        }
        arrowRightIcon.setImageResource(icon);
    }
}

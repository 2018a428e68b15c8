/*
 * Lets the user refund an order, in cents in the data and as yuan strings in the views. The order
 * is loaded by transaction id or by transaction serial number from the arguments, and bindOrder
 * derives the refundable bound. Each edit checks the typed amount against that bound, and the boss
 * password dialog finally hands the refund to the presenter. When the order is favorable (only a
 * merchant discount), valid edits request a refund breakdown and confirm requests a trial whose
 * result opens the dialog; otherwise confirm opens the dialog directly. Fields such as orderSn,
 * storeSn, category, totalFee and refundCount are written by bindOrder, the store event and the
 * results, and read when the password is complete.
 */
package com.brisatix.rennevel.ui.accountbook.refund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.OrderV4;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundResponse;
import com.brisatix.rennevel.widget.dialog.PwdDialog;
import com.brisatix.ui.widget.WTEView;
import com.brisatix.ui.widget.WTTView;
import com.brisatix.ui.widget.passwordedittext.GridPasswordView;
import com.brisatix.ui.widget.passwordedittext.RectPasswordView;

import java.math.BigDecimal;

import app.accountbook.refund.RefundPresenter;
import app.text.format.NumberTextWatcher;
import app.display.ViewUtils;
import app.util2.NumberUtils;
import app.util3.DecimalFormatter;
import app.util3.UpayHelper;
import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import skin.manager.SkinManager;

public class RefundFragment extends BaseRenneVelFragment<RefundPresenter> {


    @BindView(R.id.frag_refund_order_sn)
    public WTTView wttOrderSn;
    @BindView(R.id.frag_refund_amount)
    public WTTView wttAmount;
    @BindView(R.id.frag_refund_fee)
    public WTEView wteFee;
    @BindView(R.id.frag_refund_confrim)
    public Button btnConfirm;
    @BindView(R.id.frag_refund_order_store)
    public WTTView wteOrderStore;
    @BindView(R.id.frag_refund_refund_store)
    public WTTView wteRefundStore;
    @BindView(R.id.frag_refund_refund_prompt)
    public TextView tvPrompt;


    public RefundViewModel viewModel;

    public boolean multiStore;//是否有多个门店
    public String orderSn;//订单号
    public String transactionId;//交易ID
    public String transactionSn;//交易号
    public String ctime;
    /**
     * Cents sent with the refund; reassigned by bindOrder (remaining trade amount), by
     * showRefundPrompt (server refund amount) and by a non-favorable confirm (typed amount).
     */
    public long totalFee;//退款金额
    /**
     * Upper bound for the typed amount in yuan, set by bindOrder; while it is null,
     * updateConfirmState keeps confirm disabled.
     */
    public BigDecimal refundableAmount;//可退金额
    /**
     * When above zero, it is appended to orderSn for the second id passed to verifyAndRefund:
     * orderSn "A" with 2 earlier refunds gives "A2".
     */
    public int refundCount = 0;//已退款笔数，用于生成组合订单号
    public int category;
    public String storeSn;
    public PwdDialog pwdDialog;
    public TextView bossAmountView; //老板密码弹框中实退金额展示
    public TextView bossPromptView; //老板密码弹框中标题展示
    /**
     * Gates the refund-store row click in bindOrder together with multiStore; overwritten by the
     * store flag result.
     */
    public boolean showStore = true;//可点击状态
    public boolean favorable = false;//有无优惠


    public RefundFragment() {
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_book_refund_fragment, container, false);
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        // Only events tagged "Refund", the tag bindOrder's store click passes in its bundle,
        // change the refund store; the order store row keeps the order's own store.
        if (event.getFrom() != null && event.getFrom().equals("Refund")) {
            wteRefundStore.setRightText(event.getStore().getName());
            storeSn = event.getStore().getSn();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // observeViewModel must run first because it assigns viewModel, which initViews calls
        // directly and from its listeners; the dialog is only shown from later callbacks, so
        // initPasswordDialog has set its views by then.
        observeViewModel();
        initViews();
        initPasswordDialog();
        UpayHelper.init();

    }

    @Override
    public RefundPresenter bindPresenter() {
        return new RefundPresenter(this);
    }


    private void observeViewModel() {
        viewModel = getViewModelProvider().get(RefundViewModel.class);
        // The typing breakdown only refreshes the prompt, while the confirm trial below also opens
        // the password dialog, so the dialog appears only after the server has answered.
        viewModel.getRefundResult().observe(getViewLifecycleOwner(), new Observer<UpayRefundResponse>() {
            @Override
            public void onChanged(UpayRefundResponse response) {
                showRefundPrompt(response);
            }
        });
        viewModel.getPayRefundResult().observe(getViewLifecycleOwner(), new Observer<UpayRefundResponse>() {
            @Override
            public void onChanged(UpayRefundResponse response) {
                showRefundPrompt(response);
                showDialog();
            }
        });
    }

    //展示输入密码弹框
    private void showDialog() {
        refreshDialogText();
        pwdDialog.show();
    }

    private void refreshDialogText() {
        bossPromptView.setText(favorable ? "实退金额" : "退款金额");
        // The dialog amount comes from the current input text, not from totalFee.
        bossAmountView.setText(DecimalFormatter.formatAmount(wteFee.getText()));
    }

    //显示实际退款提示
    private void showRefundPrompt(UpayRefundResponse response) {
        // totalFee takes the server's refund amount in cents, so the password step submits that
        // figure rather than the typed text.
        totalFee = response.getRefund_amount();
        double refundAmount = NumberUtils.centsToDouble(response.getRefund_amount());
        double payAmount = NumberUtils.centsToDouble(response.getRefund_pay_amount());
        // The discount is refund_amount minus refund_pay_amount; for 1000 and 900 cents the prompt
        // reads 10.0, 1.0 and 9.0, since %s prints the doubles as is.
        double favorableAmount = NumberUtils.centsToDouble(response.getRefund_amount() - response.getRefund_pay_amount());
        tvPrompt.setText(String.format("本次退款，订单金额退款%s元，其中优惠金额%s元不退给顾客，商家实退%s元。", refundAmount, favorableAmount, payAmount));
    }

    private void initViews() {
        // Both store rows stay on one line with a middle ellipsis, so long store names keep their
        // start and end.
        wteOrderStore.getWidgetTtRight().setSingleLine();
        wteOrderStore.getWidgetTtRight().setMaxLines(1);
        wteOrderStore.getWidgetTtRight().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        wteRefundStore.getWidgetTtRight().setSingleLine();
        wteRefundStore.getWidgetTtRight().setMaxLines(1);
        wteRefundStore.getWidgetTtRight().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        ViewUtils.showSoftInputDelayed(wteFee.getEditText(), 400L);
        wteFee.addTextChangedListener(new NumberTextWatcher(wteFee.getEditText(), new NumberTextWatcher.Listener() {
            @Override
            public boolean shouldFormat(Editable editable) {
                // A '.' four characters from the end means three decimals were typed; the last one
                // is dropped and formatting is skipped. "12.345" has '.' at index 2 (6 - 4), so it
                // becomes "12.34".
                if ((editable.length() - 4) >= 0 && editable.charAt(editable.length() - 4) == '.') {
                    editable.delete(editable.length() - 1, editable.length());
                    return false;
                }
                return true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextFormatted(Editable editable) {
                // Breakdowns are requested only when updateConfirmState accepts the amount and the
                // order is favorable; the result comes back through getRefundResult.
                if (!updateConfirmState()) {
                    return;
                }
                if (favorable) {
                    viewModel.refund(orderSn, NumberUtils.parseCents(editable.toString()));
                }
            }
        }));


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Favorable orders go through the server trial first, and the dialog opens from
                // its result; the others convert the typed yuan to cents and open the dialog at
                // once.
                if (favorable) {
                    viewModel.submitRefundCheck(orderSn, NumberUtils.parseCents(wteFee.getText()), getLoadingView());
                } else {
                    totalFee = NumberUtils.parseCents(wteFee.getText());
                    showDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Bundle args = getArguments();

        // multiStore is true for any store count other than exactly one, zero included;
        // single-store users get no arrow and no picker.
        multiStore = UserManager.getInstance().getUser().store_list.size() != 1;
        wteRefundStore.setNextVisibility(multiStore ? View.VISIBLE : View.GONE);
        if (multiStore) {
        // The flag can still hide the arrow and block the picker; loadStoreFlag posts true when
        // the request fails.
        viewModel.getStoreFlag().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean flag) {
                showStore = flag;
                wteRefundStore.setNextVisibility(showStore ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.loadStoreFlag(getLoadingView());
        }
        // Both queries return the view model's single order LiveData, and each observer passes
        // every posted order to bindOrder.
        if (args.containsKey("transactionId")) {
            transactionId = args.getString("transactionId");
            ctime = args.getString("ctime");
            // ctime must be a numeric string, or Long.parseLong throws.
            viewModel.queryOrderById(transactionId, Long.parseLong(ctime), getLoadingView()).observe(getViewLifecycleOwner(), new Observer<OrderV4>() {
                @Override
                public void onChanged(OrderV4 order) {
                    bindOrder(order);
                }
            });
        }

        if (args.containsKey("transactionSn")) {
            transactionSn = args.getString("transactionSn");
            viewModel.queryOrderBySn(transactionSn, getLoadingView()).observe(getViewLifecycleOwner(), new Observer<OrderV4>() {
                @Override
                public void onChanged(OrderV4 order) {
                    bindOrder(order);
                }
            });
        }
    }


    public static RefundFragment newInstance() {
        return new RefundFragment();
    }

    /**
     * 更新确认按钮状态，保持正确的输入金额不大于可退款金额
     */
    private boolean updateConfirmState() {
        // Any parse failure, such as "." alone, lands in the catch and disables confirm. With
        // refundableAmount 10.00, "10.5" compares greater, disables confirm and shows the
        // over-limit prompt, while "0" takes the empty-or-zero branch.
        try {
            if (wteFee.getTextLength() > 0 &&
                    Double.parseDouble(wteFee.getText()) > 0) {
                // compareTo ignores scale, so "10" and a bound of 10.00 compare as equal and
                // confirm stays enabled.
                BigDecimal amount = BigDecimal.valueOf(Double.parseDouble(wteFee.getText()));
                if (amount == null) {
                    //输入金额无效，确认按钮需要置灰，不能点击
                    tvPrompt.setText("");
                    btnConfirm.setEnabled(false);
                } else if (refundableAmount == null || refundableAmount.compareTo(amount) < 0) {
                    //如果编辑框中的退款金额大于可退款金额，按钮置灰
                    tvPrompt.setText("退款金额超过可退金额，请重新输入");
                    btnConfirm.setEnabled(false);
                } else {
                    tvPrompt.setText("");
                    btnConfirm.setEnabled(true);
                }
            } else {
                //如果编辑框为空或者数值为 0，确认按钮需要置灰，不能点击
                tvPrompt.setText("");
                btnConfirm.setEnabled(false);
            }
        } catch (Exception e) {
            btnConfirm.setEnabled(false);
        }
        // The enabled state doubles as the result, so onTextFormatted requests a breakdown only
        // for accepted amounts.
        return btnConfirm.isEnabled();
    }

    /*初始化输入老板密码的弹框*/

    private void initPasswordDialog() {
        // One dialog is built per view creation; the skin manager is applied to its decor view
        // before its prompt and amount views are looked up.
        pwdDialog = new PwdDialog(getContext());
        SkinManager.getInstance().setAreaDynamicalRecursive(pwdDialog.getWindow().getDecorView(), false);
        bossPromptView = pwdDialog.findViewById(R.id.dialog_refund_boss_prompt);
        bossAmountView = pwdDialog.findViewById(R.id.dialog_refund_boss_password_amount);
        // Tapping forgot dismisses the dialog and starts auth code verification for the admin's
        // cellphone.
        TextView forgotView = pwdDialog.getForgotView();
        //只有超级管理员才能看到忘记密码按钮
        forgotView.setVisibility(UserManager.getInstance().getUser().isSuperAdmin() ? View.VISIBLE : View.GONE);
        forgotView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pwdDialog.dismiss();
                getPresenter().startAuthCodeVerify(UserManager.getInstance().getUser().admin.cellphone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RectPasswordView passwordView = pwdDialog.getPasswordView();
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The first refund of an order passes orderSn twice; later ones pass orderSn plus
                // the earlier refund count as the second id.
                if (refundCount == 0) {
                    getPresenter().verifyAndRefund(category, psw, orderSn, orderSn, storeSn, String.valueOf(totalFee));
                } else {
                    getPresenter().verifyAndRefund(category, psw, orderSn, orderSn + refundCount, storeSn, String.valueOf(totalFee));
                }
                pwdDialog.dismiss();
                // The password is cleared so the next showing starts empty.
                passwordView.setPassword("");
            }
        });
    }


    public void bindOrder(OrderV4 order) {
        // Every order-derived field is overwritten here, including store, category and the refund
        // counters.
        category = order.getCategory();
        orderSn = order.getOrderSn();
        storeSn = order.getStoreSn();
        wteOrderStore.setRightText(order.getStoreName());
        wteRefundStore.setRightText(order.getStoreName());
        wttOrderSn.setRightText(order.getOrderSn());
        // Favorable only when the sole discount is the merchant discount in
        // getBrisaTixMchFavorableAmount and the channel discount is zero.
        favorable = (order.getChannelMchFavorableAmount() == 0)
                && (order.getBrisaTixMchFavorableAmount() > 0);
        // totalFee starts at the order total less each earlier refund fee, and the local
        // refundable starts at the actual received amount less each actual refund. With total
        // 1000, received 900 and one earlier refund of fee 300 and actual 270, they give 700, 630
        // and refundCount 1.
        totalFee = order.getTotalFee();
        refundCount = 0;
        int refundableAmount = order.getActualReceiveAmount();//可退实际收金额
        if (order.getRefundList() != null) {
            for (OrderV4.RefundItem item : order.getRefundList()) {
                refundableAmount -= item.getActualRefundAmount();
                totalFee -= item.getRefundFee();
                // refundCount is reset on every bindOrder call, so binding twice counts earlier
                // refunds once.
                refundCount++;
            }
        }
        wttAmount.setLeftText(favorable ? "可退实收金额" : "可退交易金额");
        wteFee.setLeftText(favorable ? "实退金额" : "退款金额");

        // Favorable orders are bounded by the remaining received amount and the others by the
        // remaining trade amount; the same figure fills the amount row and the fee row.
        this.refundableAmount = NumberUtils.centsToDecimal(favorable ? refundableAmount : totalFee);
        wttAmount.setRightText(NumberUtils.centsToYuanString(favorable ? refundableAmount : totalFee).concat("元"));
        wteFee.setRightText(NumberUtils.centsToYuanString(favorable ? refundableAmount : totalFee));


        // The picker opens only when multiStore and showStore both hold; it gets the current
        // storeSn and the "Refund" tag that onStoreChangeEvent matches.
        wteRefundStore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (multiStore && showStore) {
                    Bundle bundle = new Bundle();
                    bundle.putString("store_sn", storeSn);
                    bundle.putSerializable("from", "Refund");
                    Router.getInstance().path("/page/accountbook/stores")
                            .transition(R.anim.slide_up, R.anim.stay)
                            .withExtras(bundle)
                            .start(getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}

/*
 * Drives the withdraw flow by calling WithdrawActionViewModel and turning its LiveData results
 * into dialogs. startWithdraw stores amount text, mode, card sn and fee in fields that the
 * observers bound in the constructor read later. When split advice should show, deferWithdraw asks
 * for advice and keeps a Runnable that a settings-changed event reruns; otherwise requestWithdraw
 * asks whether the withdraw is allowed. Mode 0 then loads a split tip before the confirm dialog,
 * mode 1 confirms directly, and confirming emits on confirmSubject, which starts the withdraw and
 * opens its redirect URL.
 */
package withdraw.action.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.BankAccount;
import com.brisatix.rennevel.events.EventBankcardListRefresh;
import com.brisatix.rennevel.events.EventWithdrawSettingChanged;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionFragment;
import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionViewModel;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAdvice;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawSplitTip;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.cache.local.UserCache;
import app.cache.local.UserManager;
import app.constants.WithdrawKeys;
import app.remote.usecase.AdContentUseCase;
import app.util3.DecimalFormatter;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.presenter2.LocationReportTask;
import app.presenter2.PlaceHolderPresenter;
import app.net.error.ErrorMessages;
import app.monitor.MonitorReporter;
import app.core.navigation.router.Router;
import app.util.date.DateUtils;
import app.util2.NumberUtils;
import app.util2.StringUtils;
import app.display.ToastManager;
import app.ui.dialog.CancelDialog;
import app.ui.dialog.ConfirmDialog;

/**
 * 提现
 */

public class WithdrawActionPresenter extends ActivityPresenter<WithdrawActionFragment> {

    public WithdrawActionViewModel viewModel;
    public FragmentActivity activity;
    /**
     * Read once when the presenter is built; the confirm dialog uses it only to pick the public or
     * private card label.
     */
    public BankAccount bankAccount = UserManager.getInstance().getUser().getMerchant().getBank_account();

    /**
     * Amount from NumberUtils.parseCents; set by requestWithdraw, deferWithdraw and updateAmount,
     * and reused by retryWithdraw, refreshWithdraw and the split-tip load.
     */
    public long amountFen;
    /**
     * Mode from the last startWithdraw; when a withdraw is allowed, the allow observer acts only
     * on 0 (split tip first) and 1 (confirm directly).
     */
    public int withdrawType;
    public String bankCardSn;
    public String amountText;
    /**
     * Created anew by each requestWithdraw, so a confirm click drives only the withdraw of the
     * latest request.
     */
    public PublishSubject<Boolean> confirmSubject;
    public boolean checkChecked = false; // 节假日大额提现提醒，再也不显示此弹窗
    /**
     * Set by deferWithdraw and run when a withdraw-settings-changed event arrives. Cleared once a
     * withdraw request is made.
     */
    public Runnable pendingRunnable;
    /**
     * Fee for mode 1, shown in the confirm dialog with two decimals, and passed on again when
     * pendingRunnable reruns startWithdraw.
     */
    public Double feeAmount;

    /**
     * Observers are bound here with the host activity as lifecycle owner, so LiveData stops
     * delivering to them once it is destroyed.
     */
    public WithdrawActionPresenter(WithdrawActionFragment view) {
        super(view);
        activity = getView().getHostActivity();
        viewModel = view.getViewModelProvider().get(WithdrawActionViewModel.class);
        bindViewModelObservers();
    }

    /**
     * Each observer turns one view model result into the next step. They read amountText,
     * withdrawType and bankCardSn at the moment a result arrives, not when the load was started.
     */
    private void bindViewModelObservers() {
        viewModel.getWithdrawAdvice().observe(activity, adviceModel -> {
            // A result can arrive after the activity began finishing; no dialog is shown then.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (adviceModel.isNeedProvide()) {
                CancelDialog dialog = createAdviceDialog(adviceModel, amountFen);
                // Keeping a single withdraw goes on with the stored request, ignoring the advice.
                dialog.setLeftButton("仍然单笔", v -> {
                    dialog.dismiss();
                    requestWithdraw(amountText, withdrawType, bankCardSn);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.setRightButton("立即去开启", v -> {
                    // Opens withdraw settings and closes the dialog on arrival; no request is made
                    // here, since the Runnable stored by deferWithdraw reruns the withdraw when a
                    // settings-changed event comes.
                    Router.getInstance().build("wsweex://local/setting/withdraw").navigateWithCallback(getContext(), new DismissOnArrival(this, dialog));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.setTitle("节假日大额提现提醒");
                dialog.show();
            } else {
                requestWithdraw(amountText, withdrawType, bankCardSn);
            }
        });
        // Advice was skipped, so the stored request goes straight to the allow check.
        viewModel.getAdviceSkipped().observe(activity, event -> {
            requestWithdraw(amountText, withdrawType, bankCardSn);
        });
        viewModel.getWithdrawError().observe(activity, e -> {
            if (e instanceof NetworkResponseException) {
                // A fee that is not valid offers to withdraw everything with the same mode and
                // card instead.
                if (((NetworkResponseException) e).getCode().equals(ReturnCode.FEE_NOT_VALID.getCode())) {
                    CancelDialog dialog = new CancelDialog(activity);
                    dialog.setTitle("提示").setMessage(ErrorMessages.toUserMessage(e)).setRightButton("全部提现", v -> {
                        dialog.dismiss();
                        viewModel.withdrawAll(getView().getLoadingView(), withdrawType, bankCardSn);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).show();
                } else {
                    new ConfirmDialog(activity).setTitle("提示").setMessage(ErrorMessages.toUserMessage(e)).show();
                }
            } else {
                // Errors that are not network responses show their raw message and are reported to
                // the monitor.
                ToastManager.getInstance().showShortText(e.getMessage());
                MonitorReporter.reportException(e);
            }
        });
        viewModel.getAllowWithdraw().observe(activity, withdrawAllowModel -> {
            // Mode 0 loads a split tip first, and its observer opens the confirm dialog; mode 1
            // opens it at once with no tip.
            if (withdrawAllowModel.isAllow()) {
                if (withdrawType == 0) {
                    viewModel.loadSplitTip(amountFen, withdrawType);
                } else if (withdrawType == 1) {
                    showConfirmDialog(amountText, null);
                }
            } else if (withdrawAllowModel.getCode().equals(ReturnCode.ALLOW_WITHDRAW_FEE_NOT_VALID.getCode())) {
                CancelDialog dialog = new CancelDialog(activity);
                dialog.setMessage(withdrawAllowModel.getMessage()).setRightButton("全部提现", v -> {
                    dialog.dismiss();
                    viewModel.withdrawAll(getView().getLoadingView(), withdrawType, bankCardSn);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).show();
            } else if (TextUtils.equals(withdrawAllowModel.getCode(), ReturnCode.WITHDRAW_UNABLE.getCode())) {
                // Withdraw unavailable: the message is shown with a button for details.
                showWithdrawUnable(withdrawAllowModel.getMessage());
            } else {
                // Any other refusal only shows the server message.
                new ConfirmDialog(activity).setMessage(withdrawAllowModel.getMessage()).show();
            }
        });

        viewModel.getSplitTip().observe(activity, splitTipModel -> {
            showConfirmDialog(amountText, splitTipModel);
        });
    }

    /**
     * Builds the confirm dialog for both modes; splitTip is read only in mode 0, so mode 1 passes
     * null. Confirming dismisses it and emits true on the confirmSubject set up by
     * requestWithdraw.
     */
    private void showConfirmDialog(String amount, WithdrawSplitTip splitTip) {
        CancelDialog dialog = new CancelDialog(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(com.weltanix.lakala.R.layout.di, null);
        TextView amountContentView = view.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_confirm_content_amount);
        TextView tipContentView = view.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_confirm_content_tip);
        TextView splitFeeTextView = view.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_confirm_content_split);
        LinearLayout amountLayout = view.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_confirm_content_amount_layout);
        amountContentView.setText(DecimalFormatter.formatAmount(amount));
        amountLayout.setVisibility(View.VISIBLE);
        // With no selected card, the last four digits and bank name are built from empty strings.
        BankcardManageModel.RecordsBean selectBankcard = viewModel.getSelectedBankcard().getValue();
        String last4Bankcard = StringUtils.getLastFour(selectBankcard == null ? "" : selectBankcard.getNumber());
        String bankCardName = selectBankcard == null ? "" : selectBankcard.getBank_name();
        if (withdrawType == 0) {
            splitFeeTextView.setVisibility(View.GONE);
            String arrivedDate = DateUtils.formatChineseMonthDay(splitTip.getArriveTime());
            String arrivedTime = DateUtils.formatHourMinute(splitTip.getArriveTime());
            // Whole days between now and arrival: 1 reads 明天, any other value N reads N天后.
            long day = DateUtils.daysBetween(splitTip.getArriveTime(), System.currentTimeMillis());
            final String wantCashHint = "预计到账时间" + arrivedDate + "(" + (day == 1 ? "明天)" : day + "天后)") + arrivedTime + "前，资金将转入到您尾号";
            final String tail = "的" + bankCardName + (bankAccount != null && bankAccount.isPublic() ? getContext().getString(com.brisatix.rennevel.R.string.public_bankcard_type_name) : getContext().getString(com.brisatix.rennevel.R.string.private_bankcard_type_name));
            SpannableString spannableString = new SpannableString(wantCashHint + last4Bankcard + tail);
            // Colours from index 6, right after 预计到账时间, up to 10 chars before the hint's end,
            // which leaves out the trailing ，资金将转入到您尾号; so date, day text, time and 前 are
            // highlighted.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.brisatix.ui.R.color.cda)), 6, wantCashHint.length() - 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipContentView.setText(spannableString);
        } else {
            // For example a fee of 1.5 reads 手续费1.50元.
            String split = "手续费" + String.format("%.2f", feeAmount) + "元";
            splitFeeTextView.setText(split);
            splitFeeTextView.setVisibility(View.VISIBLE);
            final String wantCashHint = "预计2小时内到账，资金将转入到您尾号为";
            final String tail = "的" + bankCardName + (bankAccount != null && bankAccount.isPublic() ? getContext().getString(com.brisatix.rennevel.R.string.public_bankcard_type_name) : getContext().getString(com.brisatix.rennevel.R.string.private_bankcard_type_name));
            SpannableString spannableString = new SpannableString(wantCashHint + last4Bankcard + tail);
            // Indices 2 to 5 of 预计2小时内到账 colour 2小时.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.brisatix.ui.R.color.cda)), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipContentView.setText(spannableString);
        }
        dialog.setTitle("提现金额").setContentView(view).setRightButton("确认提现", v -> {
            dialog.dismiss();
            confirmSubject.onNext(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).show();
    }

    /**
     * Starts a real request: reports location, parses the amount, wires a fresh confirmSubject to
     * the withdraw call, then asks the view model whether this withdraw is allowed; the answer
     * comes back through the allow observer.
     */
    private void requestWithdraw(String amount, int withdrawMode, String sn) {
        // Clearing it stops later settings-changed events from rerunning an earlier withdraw.
        pendingRunnable = null;
        TaskRunner.direct().startTask(new LocationReportTask(), new LocationReportTask.Params(2, null), null);
        amountFen = NumberUtils.parseCents(amount);
        confirmSubject = PublishSubject.create();
        confirmSubject.subscribe(continuable -> {
            // Only true continues; the confirm dialog emits nothing when it is closed another way.
            if (continuable != null && continuable) {
                viewModel.withdraw(getView().getLoadingView(), amountFen, withdrawMode, sn, withdrawDeposit -> {
                    // Once the redirect URL is reached, FinishAndAlertOnArrival finishes the
                    // activity and posts the alert.
                    Router.getInstance().openUrl(activity, withdrawDeposit.getRedirect_url(), null, new FinishAndAlertOnArrival(this));
                });
            }
        });
        // The parsed amount is sent as a decimal string.
        viewModel.checkAllowWithdraw(getView().getLoadingView(), String.valueOf(amountFen), withdrawMode, sn);
    }

    /**
     * Asks for split advice and stores a Runnable that restarts startWithdraw; the advice observer
     * then shows the advice dialog or requests directly.
     */
    private void deferWithdraw(String amount, int withdrawMode) {
        amountFen = NumberUtils.parseCents(amount);
        viewModel.loadWithdrawAdvice(amountFen, withdrawMode);
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Amount and mode are fixed when the Runnable is made, while card sn and fee are
                // read from the fields when it runs.
                startWithdraw(amount, withdrawMode, getBankCardSn(WithdrawActionPresenter.this), getFeeAmount(WithdrawActionPresenter.this));
            }
        };
    }

    /**
     * Starts two independent background loads; each updates the view only on success.
     */
    public void loadPlaceholders() {
        TaskRunner.direct().startTask(new PlaceHolderPresenter(), new PlaceHolderPresenter.Request(), new ErrorObserver<PlaceHolderPresenter.Response2>() {
            @Override
            public void onSuccess(PlaceHolderPresenter.Response2 response2) {
                List<AppPlaceHolder> placeHolders = response2.getPlaceholders();
                for (AppPlaceHolder p : placeHolders) {
                    // Only the confirm-button placeholder key changes the view.
                    if ("WITHDRAW_PAGE_CONFIRM_BUTTON_2_PLACEHOLDER".equals(p.getKey())) {
                        getView().showConfirmPlaceholder(p);
                    } else if ("WITHDRAW_PAGE_TOP_PLACEHOLDER".equals(p.getKey())) {
                    }
                }
            }
        });
        TaskRunner.direct().startTask(new AdContentUseCase(), new AdContentUseCase.Request("default_withdrawal", 1, 8, "image_jump"), new ErrorObserver<AdContentUseCase.Response2>() {
            @Override
            public void onSuccess(AdContentUseCase.Response2 response2) {
                List<Content.Record> placeholder = response2.getContent().getRecords();
                // No records leaves the banner as it is; otherwise only the first record is shown.
                if (placeholder == null || placeholder.size() < 1) return;
                getView().showBanner(placeholder.get(0));
            }
        });
    }

    /**
     * Attaches the loading view to the view model before starting the config, placeholder,
     * withdraw info and withdraw setting loads.
     */
    public void onPageReady(LoadingView2 loadingView) {
        viewModel.attachLoadingView(loadingView);
        viewModel.loadConfig("XWYEZTB4MXVM", WithdrawKeys.WithdrawMode2.withdrawMode);
        loadPlaceholders();
        viewModel.loadWithdrawInfo();
        viewModel.loadWithdrawSetting();
    }

    /**
     * Builds the advice dialog without showing it; the caller adds buttons and title.
     */
    public CancelDialog createAdviceDialog(WithdrawAdvice adviceModel, long amountFen) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContentView = inflater.inflate(com.brisatix.rennevel.R.layout.withdraw_split_advice_dialog, null);
        TextView tipContentView = dialogContentView.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_split_advice_tip);
        RadioButton checkButton = dialogContentView.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_split_advice_check);
        // A RadioButton cannot be unchecked by clicking it, so the click flips checkChecked and
        // sets the state by hand; each change is saved through UserCache.
        checkButton.setOnClickListener(v -> {
            checkChecked = !checkChecked;
            checkButton.setChecked(checkChecked);
            UserCache.setWithdrawSplitAdviceDontShow(checkChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tipContentView.setText(adviceModel.getAdvice());
        CancelDialog dialog = new CancelDialog(activity);
        dialog.setContentView(dialogContentView);
        return dialog;
    }

    public void showWithdrawUnable(String message) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        // 查看详情 closes the dialog and loads the unavailability details; 我知道了 only closes it.
        dialog.setMessage(message).setRightButton("查看详情", v -> {
            dialog.close();
            viewModel.loadUnableDetail(getView().getLoadingView(), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setLeftButton("我知道了", v -> {
            dialog.close();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).showDialog();
    }

    public void retryWithdraw() {
        // Retries with the amount from the last parse.
        viewModel.retryWithdraw(getView().getLoadingView(), amountFen);
    }

    public void startWithdraw(String amount, int withdrawMode, String sn, Double feeAmount) {
        // Fields are stored before branching because the observers and pendingRunnable read them
        // later.
        amountText = amount;
        withdrawType = withdrawMode;
        bankCardSn = sn;
        this.feeAmount = feeAmount;
        // While split advice should still show, the request waits for the advice result instead of
        // starting.
        if (UserCache.shouldShowWithdrawSplitAdvice()) {
            deferWithdraw(amount, withdrawMode);
            return;
        }
        requestWithdraw(amount, withdrawMode, sn);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only request code 4097 is passed on to the fragment.
        if (requestCode == 4097) {
            getView().onActivityResultReceived();
        }
    }

    @Subscribe
    public void onEventBankcardListRefresh(EventBankcardListRefresh event) {
        // A card list change reloads the cards through the view model.
        viewModel.loadBankcards(1, null, null);
    }

    @Subscribe
    public void onEventWithdrawSettingChanged(EventWithdrawSettingChanged event) {
        // Does nothing unless deferWithdraw has run and no withdraw request has been made since.
        // Until then, every later event reruns the stored withdraw.
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
    }

    public void updateAmount(String amountText) {
        // Stored so later retry and refresh calls use the same amount.
        amountFen = NumberUtils.parseCents(amountText);
        viewModel.updateAmount(getView().getLoadingView(), amountFen);
    }

    public void refreshWithdraw() {
        viewModel.refreshWithdraw(getView().getLoadingView(), amountFen);
    }

    /**
     * Static accessors read by pendingRunnable and FinishAndAlertOnArrival.
     */
    public static String getBankCardSn(WithdrawActionPresenter withdrawActionPresenter) {
        return withdrawActionPresenter.bankCardSn;
    }

    public static Double getFeeAmount(WithdrawActionPresenter withdrawActionPresenter) {
        return withdrawActionPresenter.feeAmount;
    }

    public static FragmentActivity getActivity(WithdrawActionPresenter withdrawActionPresenter) {
        return withdrawActionPresenter.activity;
    }
}

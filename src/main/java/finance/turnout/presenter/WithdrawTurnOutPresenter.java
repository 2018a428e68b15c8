/*
 * Runs a withdrawal screen behind a FinanceTurnOutFragment, with FinanceTurnOutViewModel as the
 * shared state. The constructor reads the user's merchant bank account, attaches LiveData
 * observers and then starts the turn-out and withdraw info loads. submitAmount stores the flow
 * type and cent amount in the view model and asks whether withdrawal is allowed. The
 * allow-withdraw observer then shows a confirmation dialog whose button calls doWithdraw with the
 * stored values. A withdraw result opens its redirect URL and finishes the activity, while
 * refusals and network errors show message dialogs, some of which offer to reload the withdraw
 * mode.
 */
package finance.turnout.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.data.model.BankAccount;
import com.brisatix.rennevel.data.model.finance.FinanceWithdrawMode;
import com.brisatix.rennevel.events.EventBankcardListRefresh;
import com.brisatix.rennevel.ui.finance.turnout.FinanceTurnOutFragment;
import com.brisatix.rennevel.ui.finance.turnout.FinanceTurnOutViewModel;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;

import java.math.BigDecimal;
import java.util.List;

import app.base.ActivityPresenter;
import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.net.error.ErrorMessages;
import app.ui.dialog.CancelDialog;
import app.ui.dialog.ConfirmDialog;
import app.util.date.DateUtils;
import app.util2.NumberUtils;
import app.util2.StringUtils;

public class WithdrawTurnOutPresenter extends ActivityPresenter<FinanceTurnOutFragment> {

    /**
     * Obtained from the fragment's ViewModelProvider. It holds the flow type, cent amount and
     * selected bank card that submitAmount writes and that the observers and dialogs read back
     * later.
     */
    public final FinanceTurnOutViewModel viewModel;
    public final FragmentActivity activity;
    /**
     * Read once at construction and used only to choose the public or private card label in the
     * confirm dialog; null gives the private label.
     */
    public BankAccount bankAccount;

    public WithdrawTurnOutPresenter(FinanceTurnOutFragment view) {
        super(view);
        viewModel = view.getViewModelProvider().get(FinanceTurnOutViewModel.class);
        // getUser() and getMerchant() are dereferenced without checks, so construction needs a
        // logged-in user that has a merchant.
        bankAccount = UserManager.getInstance().getUser().getMerchant().getBank_account();
        activity = getView().getHostActivity();

        observeViewModel();
        loadData();
    }

    private void loadData() {
        loadTurnOutInfo();
        loadWithdrawInfo();
    }

    private void loadWithdrawInfo() {
        viewModel.loadWithdrawInfo(getFragment().getLoadingView());
    }

    public void reloadWithdrawMode(int withdrawFlowType){
        viewModel.fetchWithdrawMode(getFragment().getLoadingView(),withdrawFlowType);
    }



    private void doWithdraw(int withdrawFlowType,long amount) {
        viewModel.withdraw(withdrawFlowType,amount,getFragment().getLoadingView());
    }

    /**
     * Same fetch as reloadWithdrawMode, except that null replaces the loading view when
     * isShowLoading is false; the withdraw-mode refresh observer calls it with true.
     */
    public void fetchWithdrawMode(boolean isShowLoading,int withdrawFlowType){
        viewModel.fetchWithdrawMode(isShowLoading?getFragment().getLoadingView():null,withdrawFlowType);
    }


    /**
     * content must parse as a double, otherwise Double.parseDouble throws NumberFormatException
     * before any view model state changes.
     */
    public  void submitAmount(String content,int withdrawFlowType) {
        String inputAmount = NumberUtils.formatDecimal(Double.parseDouble(content),2);

        // BigDecimal keeps the ×100 step exact on the decimal string, and longValue below drops
        // any remaining fraction: "12.34" becomes 1234.00, which is stored as 1234 cents.
        Double amount = new BigDecimal(inputAmount).multiply(new BigDecimal("100")).doubleValue();

        // These values must be stored before checkAllowWithdraw, because the allow-withdraw
        // observer and the confirm dialogs read the flow type and cent amount back from the view
        // model.
        viewModel.setWithdrawFlowType(withdrawFlowType);
        viewModel.setFormattedAmount(inputAmount);
        viewModel.setAmountInCents(amount.longValue());
        viewModel.setInputAmount(content);

        viewModel.checkAllowWithdraw(withdrawFlowType,String.valueOf(amount.longValue()),getFragment().getLoadingView());
    }

    /**
     * Builds the tip "预计到账时间:<time>前，将入账到您尾号为" + last four card digits + "的" + bank name + card
     * type label + "。" and colors the digits and the bank name.
     */
    private void showConfirmDialog(Long arrivalTime) {
        //☆ 弹框
        CancelDialog dialog = new CancelDialog(activity);

        //☆ 顶部标题
        String title = "转出金额";


        //☆ 提示标语
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.di, null);

        TextView tvAmount = contentView.findViewById(R.id.dialog_withdraw_confirm_content_amount);
        TextView tvTip    = contentView.findViewById(R.id.dialog_withdraw_confirm_content_tip);
        TextView tvSplit  = contentView.findViewById(R.id.dialog_withdraw_confirm_content_split);

        LinearLayout amountLayout = contentView.findViewById(R.id.dialog_withdraw_confirm_content_amount_layout);

        tvSplit.setVisibility(View.GONE);


        String onText;

        // The amount row is hidden only for a negative cent amount; zero still shows.
        if (viewModel.getAmountInCents() >= 0) {
            tvAmount.setText(NumberUtils.centsToYuanString(viewModel.getAmountInCents()));
            amountLayout.setVisibility(View.VISIBLE);
        }else {
            amountLayout.setVisibility(View.GONE);
        }

        onText =  "预计到账时间:"+ DateUtils.formatDateTimeAlt(arrivalTime)  + "前，将入账到您尾号为";



        // With no selected card, the card number and bank name both become empty strings. The type
        // label is the public one only when bankAccount is non-null and isPublic.
        String where = StringUtils.getLastFour(viewModel.getSelectedBankcard().getValue()==null?"":viewModel.getSelectedBankcard().getValue().getNumber()) + "的" + (viewModel.getSelectedBankcard().getValue()==null?"":viewModel.getSelectedBankcard().getValue().getBank_name()) + (null != bankAccount && bankAccount.isPublic() ? getContext().getString(com.brisatix.rennevel.R.string.public_bankcard_type_name) : getContext().getString(com.brisatix.rennevel.R.string.private_bankcard_type_name)) + "。";

        //☆ 拼接
        String concat = onText + where;


        SpannableString spannableString = new SpannableString(concat);

        //☆ 添加尾号样式
        int amountColor = ContextCompat.getColor(getContext(),com.brisatix.R.color.c00);
        ForegroundColorSpan amountSpan = new ForegroundColorSpan(amountColor);
        // The first span starts right after onText: with onText of length L and last four digits
        // "1234", it covers [L, L+4).
        spannableString.setSpan(amountSpan,onText.length(),onText.length() + StringUtils.getLastFour(viewModel.getSelectedBankcard().getValue()==null?"":viewModel.getSelectedBankcard().getValue().getNumber()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int shopColor = ContextCompat.getColor(getContext(),com.brisatix.R.color.c00);
        ForegroundColorSpan shopSpan = new ForegroundColorSpan(shopColor);
        // The extra 1 skips "的", so this span covers just the bank name: with L+4 as above and a
        // four-character name, it covers [L+5, L+9).
        spannableString.setSpan(shopSpan,1+ onText.length()+StringUtils.getLastFour(viewModel.getSelectedBankcard().getValue()==null?"":viewModel.getSelectedBankcard().getValue().getNumber()).length(),1+ onText.length() + StringUtils.getLastFour(viewModel.getSelectedBankcard().getValue()==null?"":viewModel.getSelectedBankcard().getValue().getNumber()).length()+(viewModel.getSelectedBankcard().getValue()==null?"":viewModel.getSelectedBankcard().getValue().getBank_name()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTip.setText(spannableString);

        dialog.setTitleText(title)
                .setContent(contentView)
                .setPositiveButton("确认转出", view -> {
                    dialog.dismissDialog();
                    // The withdrawal uses the flow type and cent amount that submitAmount stored
                    // in the view model.
                    withdrawByType(this, viewModel.getWithdrawFlowType(),viewModel.getAmountInCents());
                })
                .showDialog();
    }

    public static FinanceTurnOutViewModel getViewModel(WithdrawTurnOutPresenter presenter) {
        return presenter.viewModel;
    }

    public static void openConfirmDialog(WithdrawTurnOutPresenter presenter, Long arrivalTime) {
        presenter.showConfirmDialog(arrivalTime);
    }

    public void loadTurnOutInfo() {
        viewModel.loadTurnOutInfo(getFragment().getLoadingView());
    }

    public static void withdrawByType(WithdrawTurnOutPresenter presenter, int withdrawFlowType, long amount) {
        presenter.doWithdraw(withdrawFlowType, amount);
    }




    /**
     * RxBus handler: a bank card list refresh event refetches the card list through the view
     * model, with no loading view.
     */
    @Subscribe
    public void onEventBankcardListRefresh(EventBankcardListRefresh event) {
        //☆ 获取银行卡列表
        viewModel.fetchBankcardList(1,null,null);
    }

    public void selectWithdrawMode(String mode, int withdrawFlowType) {
        viewModel.selectWithdrawMode(withdrawFlowType, mode, null);
    }

    public void refresh() {
        viewModel.refresh(getFragment().getLoadingView());
    }

    public void fetchArrivalTime(List<FinanceWithdrawMode> modes, int withdrawFlowType, String amount) {
        viewModel.fetchArrivalTime(modes, withdrawFlowType, amount, getFragment().getLoadingView(), null);
    }




    private void observeViewModel() {
        // Each withdraw-mode refresh value is a flow type and triggers a fetch that shows loading.
        viewModel.getWithdrawModeRefresh().observe(getFragment(), withdrawFlowType -> fetchWithdrawMode(true, withdrawFlowType));

        // A zero balance shows the insufficient-balance dialog and keeps observing. The first
        // non-zero value is copied into the balance LiveData, and then all of this fragment's
        // observers on the balance result are removed, so later values are ignored.
        viewModel.getBalanceResult().observe(getFragment(), value -> {
            if (value == 0){
                new ConfirmDialog(getContext())
                        .setTitleText("提示").
                        setMessageText("余额不足，无法转出")
                        .showDialog();
            }else {
                viewModel.getBalance().postValue(value);
                viewModel.getBalanceResult().removeObservers(getFragment());
            }
        });


        //☆  可转出 不可转出
        viewModel.getWithdrawError().observe(getFragment(), throwable -> {

            // Only NetworkResponseException is handled; any other throwable shows nothing.
            if (throwable instanceof NetworkResponseException) {
                // The fee-not-valid code gets a dialog whose "全部转出" button reloads the withdraw
                // mode for the stored flow type; other codes get a plain message dialog.
                if (((NetworkResponseException) throwable).getCode().equals(ReturnCode.ALLOW_WITHDRAW_FEE_NOT_VALID.getCode())) {
                    CancelDialog dialog = new CancelDialog(getContext());
                    ((CancelDialog) dialog.setTitleText("提示")
                            .setMessageText(ErrorMessages.toUserMessage(throwable)))
                            .setPositiveButton("全部转出", view -> {
                                dialog.dismissDialog();
                                reloadWithdrawMode(viewModel.getWithdrawFlowType());
                            });
                    dialog.showDialog();
                }else {

                        new ConfirmDialog(getContext())
                                .setTitleText("提示")
                                .setMessageText(ErrorMessages.toUserMessage(throwable))
                                .showDialog();

                }
            }
        });





        // A withdraw result opens its redirect URL through the Router and finishes the host
        // activity.
        viewModel.getWithdrawResult().observe(getFragment(), withdrawDepositResult -> {
            Router.getInstance().open(withdrawDepositResult.getRedirect_url());

            getFragment().getActivityCompact().finish();
        });



        viewModel.getAllowWithdraw().observe(getFragment(), allowWithdraw -> {

            if (allowWithdraw.isAllow()) {

                int withdrawFlowType = viewModel.getWithdrawFlowType();
                // Flow type 2 first fetches the arrival time for the cent amount and opens the
                // confirm dialog in the callback. Flow type 1 shows the fragment's dialog with the
                // amount text and the server message. Any other value shows nothing.
                if (withdrawFlowType == 2){
                    viewModel.fetchArrivalTime(null,withdrawFlowType,String.valueOf(viewModel.getAmountInCents()),getFragment().getLoadingView(),
                            arrivalTime -> {
                                openConfirmDialog(this, arrivalTime);
                            });
                } else if (withdrawFlowType == 1){
                    CancelDialog dialog = getView().createWithdrawDialog(viewModel.getWithdrawAmountText(), allowWithdraw.getMessage());
                    dialog.setPositiveButton("确定", view -> {
                        dialog.dismissDialog();
                        withdrawByType(this, withdrawFlowType,viewModel.getAmountInCents());
                    }).setHeaderText("转出", false).showDialog();
                }
            } else {
                // When withdrawal is refused, the FINANCE_FEE_NOT_VALID code offers "全部转出", which
                // reloads the withdraw mode; any other code only shows the message.
                if (allowWithdraw.getCode().equals(ReturnCode.FINANCE_FEE_NOT_VALID.getCode())) {
                    CancelDialog dialog = new CancelDialog(getContext());
                    dialog.setMessageText(allowWithdraw.getMessage())
                            .setPositiveButton("全部转出", view -> {
                                dialog.dismissDialog();
                                 reloadWithdrawMode(viewModel.getWithdrawFlowType());
                            }).showDialog();
                } else {
                    new ConfirmDialog(getContext())
                            .setMessageText(allowWithdraw.getMessage()).showDialog();
                }
            }
        });
    }

}

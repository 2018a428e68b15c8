/*
 * Presenter for the turn-in fragment. Construction starts two background tasks: one stores an
 * alert result, the other fills the rule text and color fields and then tells the view. Until
 * those finish, the fields are null. updateRetainsTip then builds a retained-amount description
 * from the loaded rules and the typed amount, with an optional highlight. Other methods forward
 * loading and submission to FinanceTurnInViewModel.
 */
package app.finance.turnin;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import async.task.TaskRunner;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import finance.query.presenter.FinanceAlertPresenter;
import finance.query.presenter.FinanceSwitchRulePresenter;
import app.util2.NumberUtils;
import app.ui.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.finance.FinanceSwitchRule;
import com.brisatix.rennevel.ui.finance.turnin.FinanceTurnInFragment;
import com.brisatix.rennevel.ui.finance.turnin.FinanceTurnInViewModel;

public class FinanceTurnInPresenter extends ActivityPresenter<FinanceTurnInFragment> {
    /**
     * Placeholder in the retains tip that is replaced with the switch time from the rules.
     */
    public static final String SWITCH_TIME_TOKEN = "{switch_time}";
    /**
     * Placeholder in the auto-purchase text and color strings that is replaced with the amount the
     * user typed.
     */
    public static final String RETAINS_AMOUNT_TOKEN = "{auto_purchase_retains_amount}";

    public final FinanceTurnInViewModel viewModel;

    // 自动转入说明
    public String switchInDesc;

    // 自动转入关闭说明
    public String switchOffDesc;

    // 自动转入开启说明
    public String switchOnDesc;

    // 剩余金额提示
    public String retainsTip;

    // 转入时间
    public String switchTime;

    // 自动购买描述
    public String autoPurchaseDesc;

    // 自动购买颜色
    public String autoPurchaseColor;

    // 全部留存描述
    public String retainsAllDesc;

    // 全部留存颜色
    public String retainsAllColor;

    /**
     * Set only by the alert task's success callback; null until then or when that task fails.
     */
    public String statusResult;

    public FinanceTurnInPresenter(FinanceTurnInFragment view) {
        super(view);
        this.viewModel = view.getViewModelProvider().get(FinanceTurnInViewModel.class);
        // Both tasks start here on the main task runner. Any method that reads the rule fields may
        // run before they complete.
        loadStatusResult();
        loadSwitchRules();
    }

    private void loadStatusResult() {
        TaskRunner.mainThread().startTask(new FinanceAlertPresenter(getFragment().getLoadingView()), new FinanceAlertPresenter.AlertRequest(), new ErrorObserver<FinanceAlertPresenter.AlertResult>() {
            @Override
            public void onSuccess(FinanceAlertPresenter.AlertResult result) {
                statusResult = result.getAlert().getResult();
            }
        });
    }

    private void loadSwitchRules() {
        TaskRunner.mainThread().startTask(new FinanceSwitchRulePresenter(getFragment().getLoadingView()), new FinanceSwitchRulePresenter.SwitchRuleRequest(), new ErrorObserver<FinanceSwitchRulePresenter.SwitchRuleResult>() {
            @Override
            public void onSuccess(FinanceSwitchRulePresenter.SwitchRuleResult result) {
                FinanceSwitchRule rule = result.getRule();
                switchInDesc = rule.getFinance_auto_switch_in_desc();
                switchOffDesc = rule.getFinance_auto_switch_off_desc();
                switchOnDesc = rule.getFinance_auto_switch_on_desc();
                retainsTip = rule.getApp_auto_purchase_retains_amount_click_tip();
                switchTime = rule.getSwitch_time();
                if (retainsTip != null) {
                    // The token in the tip is filled with switchTime only when the rules supply a
                    // tip.
                    retainsTip = retainsTip.replace(SWITCH_TIME_TOKEN, switchTime);
                }
                autoPurchaseDesc = rule.getApp_set_auto_purchase_retains_amount_desc();
                autoPurchaseColor = rule.getApp_set_auto_purchase_color();
                retainsAllDesc = rule.getApp_set_auto_purchase_retains_amount_all_desc();
                retainsAllColor = rule.getApp_set_auto_purchase_retains_all_color();
                // Runs after every field above is assigned, so the view can read them all.
                getView().onSwitchRuleLoaded();
            }
        });
    }


    public void showLoading() {
        // Despite its name, this method only asks the view model to load turn-in data with the
        // fragment's loading view.
        viewModel.loadTurnInData(getFragment().getLoadingView());
    }

    public void hideLoading() {
        // Despite its name, this method only asks the view model to load the turn-in list with the
        // fragment's loading view.
        viewModel.loadTurnInList(getFragment().getLoadingView());
    }

    public void updateRetainsTip(String text) {
        // Nothing is shown until both descriptions have arrived from the switch rules.
        if (retainsAllDesc == null || autoPurchaseDesc == null) {
            return;
        }

        try {
            // Without colors there is nothing to highlight, so the plain description is shown. An
            // empty or zero amount gives the all-retained text; any other amount is put into the
            // token.
            if (retainsAllColor == null || autoPurchaseColor == null) {
                if ("".equals(text) || Double.parseDouble(text) == 0) {
                    getView().showRetainsDesc(retainsAllDesc);
                    return;
                } else {
                    getView().showRetainsDesc(autoPurchaseDesc.replace(RETAINS_AMOUNT_TOKEN, text));
                    return;
                }
            }

            String retainsColor;
            SpannableString string;
            String retains[];

            // A color string here is the exact substring to highlight. The description is split
            // around it, so it must occur in the description after token replacement.
            if ("".equals(text) || Double.parseDouble(text) == 0) {
                retainsColor = retainsAllColor;
                retains = retainsAllDesc.split(retainsColor);
            } else {
                // Example: amount "50" and a color string "{auto_purchase_retains_amount} yuan"
                // give a highlight text of "50 yuan", which is then searched for in the filled
                // description.
                retainsColor = autoPurchaseColor.replace(RETAINS_AMOUNT_TOKEN, text);
                retains = autoPurchaseDesc.replace(RETAINS_AMOUNT_TOKEN, text).split(retainsColor);
            }
            // Only the first two split pieces are kept. If the highlight text is missing or ends
            // the description, split returns fewer than two pieces, the index fails, and the catch
            // below leaves the tip unchanged.
            string = new SpannableString(retains[0] + retainsColor + retains[1]);
            // The span covers exactly the highlight text: from the length of the first piece to
            // that length plus the highlight length, colored with R.color.cd2.
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cd2)),
                    retains[0].length(),
                    retains[0].length() + retainsColor.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().showRetainsDesc(string);
        } catch (Exception e) {
            // 金额无法解析或文案格式不符时不更新提示
        }
    }

    /**
     * Shows retainsTip as loaded by the rules task. Before that task succeeds, the message is
     * null.
     */
    public void showRetainsTipDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage(retainsTip);
        dialog.setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    public void submitTurnIn(String amountString) {
        // The amount string is converted to cents with NumberUtils.parseCents before it is
        // submitted with the fragment's loading view.
        long amountCents = NumberUtils.parseCents(amountString);
        viewModel.submitTurnIn(getFragment().getLoadingView(), amountCents);
    }
}

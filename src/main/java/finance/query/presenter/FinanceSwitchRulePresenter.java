/*
 * Fetches the switch rule from FinanceRepository.getSwitchRule and hands it to the presenter
 * callback wrapped in a SwitchRuleResult. SwitchRuleRequest has no fields, so each perform call
 * issues the same fetch. The LoadingObserver built with this presenter and its view receives the
 * stream, and only onNext is overridden.
 */
package finance.query.presenter;

import com.brisatix.rennevel.data.model.finance.FinanceSwitchRule;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;

public class FinanceSwitchRulePresenter extends BaseMvpPresenter<FinanceSwitchRulePresenter.SwitchRuleRequest, FinanceSwitchRulePresenter.SwitchRuleResult> {

    public FinanceSwitchRulePresenter(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(SwitchRuleRequest request) {
        FinanceRepository.getInstance().getSwitchRule()
                .subscribe(new LoadingObserver<FinanceSwitchRule>(this, getView()) {
                    @Override
                    public void onNext(FinanceSwitchRule switchRule) {
                        getCallback().onSuccess(new SwitchRuleResult(switchRule));
                    }
                });
    }


    public static class SwitchRuleRequest implements Params {

    }

    public static class SwitchRuleResult implements Result {

        /**
         * Holds the rule object as emitted; the field is public and final, so getRule and direct
         * field access return the same reference.
         */
        public final FinanceSwitchRule rule;

        public SwitchRuleResult(FinanceSwitchRule rule) {
            this.rule = rule;
        }

        public FinanceSwitchRule getRule() {
            return rule;
        }
    }
}

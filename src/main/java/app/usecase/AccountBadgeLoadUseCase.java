/*
 * Loads an account's badges: execute unpacks the account id from the request, asks the badge API
 * for that account's badge list and subscribes with a LoadingObserver bound to this presenter.
 * Each list the API emits is wrapped in an AccountBadgeLoadResult and handed to the presenter's
 * callback through onSuccess.
 */
package app.usecase;

import com.brisatix.rennevel.service.model.AccountBadge;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.BadgeApi;
import async.task.ApiCall;

public class AccountBadgeLoadUseCase extends BaseMvpPresenter<AccountBadgeLoadUseCase.AccountBadgeLoadRequest, AccountBadgeLoadUseCase.AccountBadgeLoadResult> {

    @Override
    public void execute(AccountBadgeLoadRequest accountBadgeLoadRequest) {
        BadgeApi.getInstance().getAccountBadgeAsList(AccountBadgeLoadRequest.getAccountId(accountBadgeLoadRequest))
                .subscribe(new LoadingObserver<List<AccountBadge>>(this) {
                    @Override
                    public void onNext(List<AccountBadge> data) {
                        // Runs once per emission, so an API that emits several lists yields
                        // several onSuccess calls.
                        AccountBadgeLoadUseCase.this.getCallback().onSuccess(new AccountBadgeLoadResult(data));
                    }
                });
    }


    public static class AccountBadgeLoadRequest implements ApiCall.Params {
        public final String accountId;


        public AccountBadgeLoadRequest(String accountId) {
            this.accountId = accountId;
        }

        /**
         * Static accessor; a null request throws NullPointerException here.
         */
        public static String getAccountId(AccountBadgeLoadRequest accountBadgeLoadRequest) {
            return accountBadgeLoadRequest.accountId;
        }
    }

    public static class AccountBadgeLoadResult implements ApiCall.Result {
        public final List<AccountBadge> badges;


        public AccountBadgeLoadResult(List<AccountBadge> badges) {
            this.badges = badges;
        }

        public List<AccountBadge> getBadges() {
            return badges;
        }

    }

}

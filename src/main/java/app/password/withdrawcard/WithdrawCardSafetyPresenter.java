/*
 * Presenter for the withdraw-card safety page. It forwards password checks and safety-info
 * submission to the view model with the host's loading view, and opens the auth-code route with a
 * phone number and a source. It also fetches a page by route path and hands that page's data to a
 * caller-supplied callback.
 */
package app.password.withdrawcard;

import android.os.Bundle;

import com.brisatix.rennevel.ui.setting.password.manager.safety.WithdrawCardSafetyFragment;
import com.brisatix.rennevel.ui.setting.password.manager.safety.WithdrawCardSafetyViewModel;

import async.task.TaskRunner;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.setting.pagefetch.PageFetcher;
import app.callback2.Callback;
import app.core.navigation.router.Router;

public class WithdrawCardSafetyPresenter extends ActivityPresenter<WithdrawCardSafetyFragment> {
    public final WithdrawCardSafetyViewModel viewModel;

    public WithdrawCardSafetyPresenter(WithdrawCardSafetyFragment view) {
        super(view);
        // Taken from the fragment's own ViewModelProvider, while the other presenters here ask the
        // host.
        viewModel = view.getViewModelProvider().get(WithdrawCardSafetyViewModel.class);
    }

    public void checkPassword(String password) {
        viewModel.checkPassword(password, getHost().getLoadingView());
    }

    public void openAuthCode(String from, String phone) {
        // A new bundle, so only phone and from are sent; ChangeManagerPasswordPresenter instead
        // reuses the fragment's arguments.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("from", from);
        Router.getInstance().build("/page/auth_code").withBundle(bundle).go();
    }

    /**
     * 执行查询，成功后把结果交给回调
     */
    public void verifyWithdrawCard(String routePath, Callback callback) {
        TaskRunner.direct()
                .startTask(new PageFetcher(getHost().getLoadingView()), new PageFetcher.PageRequest(routePath),
                new ErrorObserver<PageFetcher.PageResult>() {
            @Override
            public void onSuccess(PageFetcher.PageResult result) {
                // The callback is called only from this success path, and it receives just the
                // data, not the whole PageResult.
                callback.onResult(result.getData());
            }
        });
    }

    public void submitSafetyInfo(String phone, String code) {
        viewModel.submitSafetyInfo(phone, code, getHost().getLoadingView());
    }
}

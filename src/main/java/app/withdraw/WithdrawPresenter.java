/*
 * Presenter for the withdraw settings page. On each resume it fires five independent requests, for
 * split config, notice setting, auto text, auto show and the account's withdraw mode, each run on
 * the io scheduler with its result delivered on the main thread to one view method. User actions
 * change the notice switch, split setting or withdraw mode through the APIs, and mode changes end
 * by re-reading the account so the view shows the server's state. Every subscription goes into the
 * inherited disposables container.
 */
package app.withdraw;

import android.content.Context;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.data.model.NoticeSetting;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.WithdrawAutoShow;
import com.brisatix.rennevel.data.model.WithdrawAutoText;
import com.brisatix.rennevel.data.model.WithdrawModeChangeRequest;
import com.brisatix.rennevel.data.model.withdraw.WithdrawSplitConfig;

import app.cache.local.UserManager;
import app.finance.model.FinanceModule;
import app.presenter.BasePresenter;
import app.remote.api.LoadingSubscriber;
import app.remote.api.SettingApi;
import app.remote.api.UsersApi;
import app.remote.api.WithdrawApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class WithdrawPresenter extends BasePresenter implements WithdrawContract.Presenter {
    public WithdrawContract.View2 view;
    public String operatorName;//操作人名称
    public String adminId;//操作人Id

    public WithdrawPresenter(Context context, WithdrawContract.View2 view) {
        super(context, view);
        view.bindData(this);
        this.view = view;
        // The operator name comes from the admin's cellphone; both values are read once here, so a
        // current user with an admin must exist when the presenter is built, and later account
        // changes are not picked up.
        operatorName = UserManager.getInstance().getUser().getAdmin().getCellphone();
        adminId = UserManager.getInstance().getUser().getAdmin().getId();
    }

    @Override
    public void refresh() {
        // The five loads run concurrently and may finish in any order; loadWithdrawMode gets
        // isAuto false here, marking a plain refresh rather than a mode change.
        loadSplitConfig();
        loadNoticeSetting();
        loadAutoText();
        loadAutoShow();
        loadWithdrawMode(false);
    }

    /**
     * Left empty, so retry and reset have no effect; reloading goes through refresh.
     */
    @Override
    public void setFlags(boolean retry, boolean reset) {

    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Called through RxBus with a WithdrawModeHolder. MODE_AUTO sends mode 2 to the server; any
     * other value only shows the mode as enabled and not auto, with no request.
     */
    @Subscribe
    public void onWithdrawAutoEvent(WithdrawModeHolder holder) {
        if (holder.getMode() == WithdrawModeHolder.MODE_AUTO) {
            changeWithdrawMode(2);
        } else {
            view.showWithdrawMode(true, false);
        }
    }

    @Override
    public void changeWithdrawMode(int mode) {
        // The request carries the operator captured at construction, APP as both platform and
        // remark, and the given mode.
        disposables.add(WithdrawApi.getInstance()
                .withdrawModeChange(new WithdrawModeChangeRequest()
                        .setOperator(operatorName)
                        .setOperator_id(adminId)
                        .setPlatform("APP")
                        .setWithdraw_mode(mode)
                        .setRemark("APP"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<FinanceModule>(context, view, true, false) {
                    @Override
                    public void onNext(FinanceModule data) {
                        // The cached merchant gets the new mode before the reload with isAuto
                        // true, so other readers of the cached user see it at once.
                        UserManager.getInstance().getUser().getMerchant().setWithdraw_mode(mode);
                        loadWithdrawMode(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // After the base error handling, the mode is still reloaded so the view
                        // falls back to what the server holds.
                        super.onError(t);
                        loadWithdrawMode(true);
                    }
                }));
    }

    @Override
    public void setSplitEnabled(boolean enabled) {
        // true maps to enableNotice and false to disableNotice; each calls the split-config enable
        // or disable endpoint and on success updates the view through showNoticeSwitch.
        if (enabled) {
            enableNotice();
        } else {
            disableNotice();
        }
    }


    private void disableNotice() {
        disposables.add(SettingApi.getInstance().disableWithdrawSplitConfig(false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<Object>(context, view, true, false) {
                    @Override
                    public void onNext(Object data) {
                        view.showNoticeSwitch(false);
                    }
                }));
    }

    private void enableNotice() {
        disposables.add(SettingApi.getInstance().enableWithdrawSplitConfig(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<Object>(context, view, true, false) {
                    @Override
                    public void onNext(Object data) {
                        view.showNoticeSwitch(true);
                    }
                }));
    }

    /**
     * isAuto is passed straight through to the view. Example: an account whose merchant
     * withdraw_mode is 1 yields showWithdrawMode(true, isAuto); any other value yields false for
     * the first argument.
     */
    private void loadWithdrawMode(boolean isAuto) {
        disposables.add(UsersApi.getInstance().getAccount(null, 0, 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<User>(context, view, true, false) {
                    @Override
                    public void onNext(User data) {
                        view.showWithdrawMode(data.getMerchant().getWithdraw_mode() == 1, isAuto);
                    }
                }));
    }

    private void loadSplitConfig() {
        disposables.add(SettingApi.getInstance().getWithdrawSplitConfig(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<WithdrawSplitConfig>(context, view, true, false) {
                    @Override
                    public void onNext(WithdrawSplitConfig data) {
                        view.showSplitConfig(data);
                    }
                }));
    }

    private void loadNoticeSetting() {
        // Keyed by the merchant_id field of the current user's admin, read when the request is
        // built.
        disposables.add(WithdrawApi.getInstance().noticeSetting(UserManager.getInstance().getUser().admin.merchant_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<NoticeSetting>(context, getView(), true, false) {
                    @Override
                    public void onNext(@NonNull NoticeSetting response) {
                        view.showNotice(response);
                    }
                }));
    }

    private void loadAutoShow() {
        disposables.add(WithdrawApi.getInstance().getWithdrawAutoShow()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<WithdrawAutoShow>(context, view, true, false) {
                    @Override
                    public void onNext(WithdrawAutoShow data) {
                        view.showAutoShow(data);
                    }
                }));
    }

    private void loadAutoText() {
        disposables.add(WithdrawApi.getInstance().getWithdrawAutoText()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<WithdrawAutoText>(context, view, true, false) {
                    @Override
                    public void onNext(WithdrawAutoText data) {
                        view.showAutoText(data);
                    }
                }));
    }

    @Override
    public void setNoticeSwitch(boolean enable) {
        // The notice setting is updated for the current merchant; success does nothing further
        // here, so the view keeps the state the user already set.
        disposables.add(WithdrawApi.getInstance().updateNoticeSetting(
                UserManager.getInstance().getUser().admin.merchant_id, enable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<Object>(context, getView(), true, false) {
                    @Override
                    public void onNext(@NonNull Object response) {
                    }
                }));
    }
}

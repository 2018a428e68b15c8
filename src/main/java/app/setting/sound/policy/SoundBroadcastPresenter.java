/*
 * Presenter for the broadcast settings screen. It sends the broadcast switch through a
 * SoundFlagUpdater task run by TaskRunner.direct. As an RxBus subscriber, it also reloads the view
 * model when the selected store changes, and that handler fires only while the presenter is
 * registered on the bus.
 */
package app.setting.sound.policy;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.events.EventStoreSelectChange;
import com.brisatix.rennevel.ui.setting.sound.broadcast.SoundSettingBroadcastFragment;
import com.brisatix.rennevel.ui.setting.sound.broadcast.SoundSettingBroadcastViewModel;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.setting.sound2.SoundFlagUpdater;
import async.task.TaskRunner;

public class SoundBroadcastPresenter extends ActivityPresenter<SoundSettingBroadcastFragment> {

    public SoundSettingBroadcastViewModel viewModel;

    public SoundBroadcastPresenter(SoundSettingBroadcastFragment view) {
        super(view);
        // This uses the same view model class as SoundSettingPresenter; whether the two share one
        // instance depends on the provider each fragment returns.
        viewModel = view.getViewModelProvider().get(SoundSettingBroadcastViewModel.class);
    }

    /**
     * The success handler is empty, so the screen keeps its current state after the update, and
     * failures are left to ErrorObserver.
     */
    public void updateBroadcastPolicy(boolean enabled) {
        TaskRunner.direct().startTask(new SoundFlagUpdater(getView().getLoadingView()),
                new SoundFlagUpdater.FlagUpdateRequest(enabled),
                new ErrorObserver<SoundFlagUpdater.FlagUpdateResult>() {
                    @Override
                    public void onSuccess(SoundFlagUpdater.FlagUpdateResult flagUpdateResult) {
                    }
                });
    }

    /**
     * RxBus handler: changing the selected store reloads the broadcast settings, with the loading
     * view from getView.
     */
    @Subscribe
    public void onStoreSelectChange(EventStoreSelectChange event) {
        viewModel.reloadForStore(getView().getLoadingView());
    }
}

/*
 * Presenter for the service settings screen. It takes the ServiceViewModel from the fragment's
 * provider and forwards reloads to it. updateCompactAccount sends the compact account book switch
 * to the server through SetCompactAccountBookAction, which TaskRunner.direct runs with the
 * fragment's loading view.
 */
package app.setting.service;

import com.brisatix.rennevel.ui.setting.service.ServiceFragment;
import com.brisatix.rennevel.ui.setting.service.ServiceViewModel;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.setting.service.action.SetCompactAccountBookAction;
import async.task.TaskRunner;

public class ServiceSettingPresenter extends ActivityPresenter<ServiceFragment> {

    public ServiceViewModel viewModel;

    public ServiceSettingPresenter(ServiceFragment view) {
        super(view);
        // The view model comes from the provider returned by getView, not straight from the
        // fragment.
        viewModel = getView().getViewModelProvider().get(ServiceViewModel.class);
    }

    /**
     * This changes nothing on the server; it only asks the view model to load, using the loading
     * view the caller passes instead of the fragment's own.
     */
    public void changeServiceState(LoadingView2 view) {
        viewModel.load(view);
    }

    /**
     * The success handler is empty, so the screen is not updated from the response, and errors are
     * left to ErrorObserver.
     */
    public void updateCompactAccount(boolean state) {
        TaskRunner.direct().startTask(new SetCompactAccountBookAction(getView().getLoadingView()),
                new SetCompactAccountBookAction.SetCompactAccountBookRequest(state), new ErrorObserver<SetCompactAccountBookAction.SetCompactAccountBookResult>() {
                    @Override
                    public void onSuccess(SetCompactAccountBookAction.SetCompactAccountBookResult setCompactAccountBookResult) {
                    }
                });

    }
}

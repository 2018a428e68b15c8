/*
 * Loads the quick entry fields as a ModuleDataList and passes them to the callback, wrapped in
 * ModuleDataListResult. It tracks ATQ_A6 when the request starts and ATQ_A7 on each list received.
 * No observeOn is added, so delivery happens on the repository's emitting thread.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.main.data.MainRepository;
import app.ui.state.paging.ViewController;
import app.util3.EventTracker;
import async.task.ApiCall;
import com.brisatix.ui.layout.ModuleDataList;

public class ModuleDataListQuery extends BaseMvpPresenter<ModuleDataListQuery.ModuleDataListRequest, ModuleDataListQuery.ModuleDataListResult> {
    /**
     * This constructor passes nothing to the base presenter. The other constructor passes a data
     * view, which reaches the loading observer through getDataView.
     */
    public ModuleDataListQuery() {
    }

    public ModuleDataListQuery(ViewController dataView) {
        super(dataView);
    }

    @Override
    public void perform(ModuleDataListRequest input) {

        EventTracker.trackEvent("ATQ_A6");

        MainRepository.getInstance().fetchQuickEntryFields().subscribe(new LoadingObserver<ModuleDataList>(this, getView(), getDataView()) {
            @Override
            public void onNext(ModuleDataList moduleDataList) {
                EventTracker.trackEvent("ATQ_A7");
                getCallback().onSuccess(new ModuleDataListResult(moduleDataList));
            }

        });
    }

    public static class ModuleDataListRequest implements ApiCall.Params {

    }

    public static class ModuleDataListResult implements ApiCall.Result {
        public final ModuleDataList moduleDataList;

        public ModuleDataList getModuleDataList() {
            return moduleDataList;
        }

        public ModuleDataListResult(ModuleDataList dataList) {
            moduleDataList = dataList;
        }
    }
}

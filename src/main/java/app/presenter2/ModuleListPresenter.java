/*
 * Fetches the list of modules that belong to one field and returns it through the presenter
 * callback. request reads the field id from the Request, calls PageApi.getModuleOfField and
 * observes on the Android main thread. onNext wraps the ModuleDataList in a Response2.
 */
package app.presenter2;

import com.brisatix.ui.layout.ModuleDataList;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.PageApi;

public class ModuleListPresenter extends BaseMvpPresenter<ModuleListPresenter.Request, ModuleListPresenter.Response2> {

    /**
     * This is the only constructor, so every instance is created with a LoadingView2 passed to the
     * base class.
     */
    public ModuleListPresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void request(Request request) {
        PageApi.getInstance().getModuleOfField(Request.getFieldId(request))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModuleDataList>(this, getView()) {
                    @Override
                    public void onNext(ModuleDataList moduleDataList) {
                        getCallback().onSuccess(new Response2(moduleDataList));
                    }
                });
    }


    public static class Request implements ApiCall.Params {
        public String fieldId;

        public Request(String fieldId) {
            this.fieldId = fieldId;
        }

        /**
         * Static accessor used by request; the id string reaches the service unchanged, null
         * included.
         */
        public static String getFieldId(Request request) {
            return request.fieldId;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public final ModuleDataList modules;

        public Response2(ModuleDataList modules) {
            this.modules = modules;
        }

        public ModuleDataList getModules() {
            return modules;
        }
    }
}

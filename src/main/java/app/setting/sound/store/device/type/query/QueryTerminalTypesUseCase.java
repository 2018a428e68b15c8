/*
 * Use case that loads the terminal types from the push voice repository and reports them to the
 * caller's callback inside a response object. execute reads nothing from its request, which has no
 * fields, so every call makes the same repository query. The subscription goes through a loading
 * observer tied to this presenter and its view.
 */
package app.setting.sound.store.device.type.query;

import com.brisatix.rennevel.service.model.accountbook.TerminalType;

import java.util.ArrayList;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import async.task.ApiCall;
import app.sound.repository.PushVoiceRepository;

/**
 * 查询终端类型
 */
public class QueryTerminalTypesUseCase extends BaseMvpPresenter<QueryTerminalTypesUseCase.QueryTerminalTypesRequest, QueryTerminalTypesUseCase.QueryTerminalTypesResponse> {

    public QueryTerminalTypesUseCase() {
        super();
    }

    public QueryTerminalTypesUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(QueryTerminalTypesRequest request) {
        // Only onNext is overridden here; every other observer callback comes from
        // LoadingObserver.
        PushVoiceRepository.getInstance().getTerminalType()
                .subscribe(new LoadingObserver<ArrayList<TerminalType>>(this, getView()) {
                    @Override
                    public void onNext(ArrayList<TerminalType> serverConfig) {
                        // The list is handed on as received, so the response and the repository
                        // result share the same list instance.
                        getCallback().onSuccess(new QueryTerminalTypesResponse(serverConfig));
                    }
                });
    }

    /**
     * 查询终端类型返回参数
     */
    public static class QueryTerminalTypesResponse implements ApiCall.Result {

        public ArrayList<TerminalType> terminalTypes;

        public QueryTerminalTypesResponse(ArrayList<TerminalType> terminalTypes) {
            this.terminalTypes = terminalTypes;
        }

        /**
         * Returns the held list as is; it may be whatever the repository emitted, including null
         * if that was emitted.
         */
        public ArrayList<TerminalType> getTerminalTypes() {
            return terminalTypes;
        }

    }

    /**
     * 查询终端类型请求参数
     */
    public static class QueryTerminalTypesRequest implements ApiCall.Params {

    }
}

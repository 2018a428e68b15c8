/*
 * Requests the filter conditions for a terminal type and passes the returned list of terminal
 * types, wrapped in a FilterResponse, to the view controller. Unlike the other two loaders in this
 * package, load adds no observeOn, so onNext runs on whatever thread getConditions emits on.
 */
package app.accountbook.query;

import com.brisatix.rennevel.service.model.accountbook.Filter;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;

import java.util.List;

import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.AccountBookApi;

public class TerminalFilterLoader extends BaseMvpPresenter<TerminalFilterLoader.FilterRequest, TerminalFilterLoader.FilterResponse> {

    public TerminalFilterLoader(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void load(FilterRequest params) {
        AccountBookApi.getInstance().getConditions(params.type).subscribe(new LoadingObserver<List<TerminalType<Filter>>>(this, getView(), getDataView()) {
            @Override
            public void onNext(List<TerminalType<Filter>> terminalTypes) {
                TerminalFilterLoader.this.getViewController().onSuccess(new FilterResponse(terminalTypes));
            }
        });
    }

    public static class FilterRequest implements ApiCall.Params {

        /**
         * type is the only value sent, and it stays 0 unless setType is called.
         */
        public int type = 0;

        public FilterRequest setType(int type) {
            this.type = type;
            return this;
        }
    }

    public static class FilterResponse implements ApiCall.Result {

        /**
         * The list is kept by reference as it was received, with no copy or null check.
         */
        public final List<TerminalType<Filter>> terminalTypes;

        public FilterResponse(List<TerminalType<Filter>> terminalTypes) {
            this.terminalTypes = terminalTypes;
        }

        public List<TerminalType<Filter>> getTerminalTypes() {
            return terminalTypes;
        }
    }
}

/*
 * Fetches one page of today's account-book records for a group and hands each response to the
 * caller. perform reads page number, page size and offset hour from a GroupTodayTradeParams
 * through its static getters and passes them to the shared MainRepository. It subscribes with a
 * LoadingObserver tied to this call, and each emitted GroupTodayTradeInfo is wrapped in a
 * GroupTodayTradeResult for getCallback().onSuccess. No observeOn is applied, so onNext runs on
 * whatever thread the repository's stream emits on.
 */
package app.home.query;

import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.GroupTodayTradeInfo;
import app.base.LoadingObserver;

public class GroupTodayTradeUseCase extends ApiCall<GroupTodayTradeUseCase.GroupTodayTradeParams, GroupTodayTradeUseCase.GroupTodayTradeResult> {


    @Override
    public void perform(GroupTodayTradeParams param) {
        MainRepository.getInstance().fetchTodayAccountBookRecordsForGroup(
                GroupTodayTradeParams.getPageNo(param),
                GroupTodayTradeParams.getPageSize(param),
                GroupTodayTradeParams.getOffsetHour(param)
        )
        .subscribe(new LoadingObserver<GroupTodayTradeInfo>(this) {
            @Override
            public void onNext(@org.jetbrains.annotations.NotNull GroupTodayTradeInfo info) {
                // The callback gets one result per emitted item. Errors are not overridden here
                // and are left to LoadingObserver.
                GroupTodayTradeUseCase.this.getCallback().onSuccess(new GroupTodayTradeResult(info) );
            }
        });
    }


    public static class GroupTodayTradeParams implements Params {

        /**
         * Defaults are page 1, 15 per page and offset hour 0. The repository takes pageNo, pageSize,
         * offsetHour in that order.
         */
        public int pageNo = 1;

        public int pageSize = 15;

        public int offsetHour = 0;

        public static int getPageNo(GroupTodayTradeParams params) {
            return params.pageNo;
        }

        public static int getPageSize(GroupTodayTradeParams params) {
            return params.pageSize;
        }

        public static int getOffsetHour(GroupTodayTradeParams params) {
            return params.offsetHour;
        }

        /**
         * The setters return this so calls can be chained. For example, new
         * GroupTodayTradeParams().setPageNo(2).setPageSize(30) keeps offsetHour at its default 0.
         */
        public GroupTodayTradeParams setOffsetHour(int offsetHour) {
            this.offsetHour = offsetHour;
            return this;
        }

        public GroupTodayTradeParams setPageNo(int pageNo) {
            this.pageNo = pageNo;
            return this;
        }

        public GroupTodayTradeParams setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;

        }
    }

    /**
     * Wraps the repository's info object unchanged. The field is final, so the reference cannot be
     * swapped after construction.
     */
    public static class GroupTodayTradeResult implements Result {

        public final GroupTodayTradeInfo info;

        public GroupTodayTradeResult(GroupTodayTradeInfo info) {
            this.info = info;
        }

        public GroupTodayTradeInfo getInfo() {
            return info;
        }
    }
}

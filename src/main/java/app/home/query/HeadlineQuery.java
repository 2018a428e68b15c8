/*
 * Loads one page of headlines for a channel and passes the whole HeadlineList to the callback,
 * wrapped in HeadlineResult. The request fixes page number, page size and channel id at
 * construction, and perform reads them through static getters. No scheduler is set, so delivery
 * happens on the repository's emitting thread.
 */
package app.home.query;

import app.main.data.MainRepository;
import async.task.ApiCall;
import app.base.LoadingObserver;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineList;

public class HeadlineQuery extends ApiCall<HeadlineQuery.HeadlineRequest, HeadlineQuery.HeadlineResult> {


    public HeadlineQuery() {
    }

    @Override
    public void perform(HeadlineRequest input) {
        // The arguments go in the order page number, page size, channel id, matching the request's
        // constructor.
        MainRepository.getInstance().fetchHeadlineList(input.getPageNo(input), input.getPageSize(input), input.getChannelId(input))
                .subscribe(new LoadingObserver<HeadlineList>(this) {
                    @Override
                    public void onNext(HeadlineList newsList) {
                        getCallback().onSuccess(new HeadlineResult(newsList));
                    }
                });
    }


    public static class HeadlineRequest implements ApiCall.Params {
        public final int pageNo;
        public final int pageSize;
        public final String channelId;

        public static int getPageNo(HeadlineRequest request) {
            return request.pageNo;
        }

        public static int getPageSize(HeadlineRequest request) {
            return request.pageSize;
        }

        public static String getChannelId(HeadlineRequest request) {
            return request.channelId;
        }

        /**
         * pageNo and pageSize are not range-checked here, and this class does not decide whether
         * pages start at 0 or 1.
         */
        public HeadlineRequest(int pageNo, int pageSize, String channelId) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.channelId = channelId;

        }
    }

    public static class HeadlineResult implements ApiCall.Result {
        public final HeadlineList headline;

        public HeadlineList getHeadline() {
            return headline;
        }

        public HeadlineResult(HeadlineList headlineList) {
            super();
            headline = headlineList;
        }
    }
}

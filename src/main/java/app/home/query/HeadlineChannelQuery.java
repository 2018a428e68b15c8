/*
 * Loads the headline channel list and passes only its records to the callback, as
 * HeadlineChannelResult. It extends ApiCall directly and sets no scheduler, so onNext runs on the
 * thread the repository emits on.
 */
package app.home.query;

import app.main.data.MainRepository;
import async.task.ApiCall;
import app.base.LoadingObserver;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineChannelList;

import java.util.List;

public class HeadlineChannelQuery extends ApiCall<HeadlineChannelQuery.HeadlineChannelRequest, HeadlineChannelQuery.HeadlineChannelResult> {


    public HeadlineChannelQuery() {

    }

    @Override
    public void perform(HeadlineChannelRequest input) {
        MainRepository.getInstance().fetchHeadlineChannels()
                .subscribe(new LoadingObserver<HeadlineChannelList>(this) {
                    @Override
                    public void onNext(HeadlineChannelList headlineChannelList) {
                        // getRecords unwraps the list, and the surrounding HeadlineChannelList
                        // itself is not kept.
                        getCallback().onSuccess(new HeadlineChannelResult(headlineChannelList.getRecords()));
                    }
                });
    }


    public static class HeadlineChannelRequest implements ApiCall.Params {
        public HeadlineChannelRequest() {

        }
    }

    public static class HeadlineChannelResult implements ApiCall.Result {
        /**
         * A final reference to the list from getRecords; the list itself is not copied here.
         */
        public final List<HeadlineChannelList.HeadlineChannel> channels;

        public List<HeadlineChannelList.HeadlineChannel> getChannels() {
            return channels;
        }

        public HeadlineChannelResult(List<HeadlineChannelList.HeadlineChannel>
                                             channelList) {
            super();
            channels = channelList;
        }
    }
}

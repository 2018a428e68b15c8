/*
 * Lazily creates one shared repository that builds the Retrofit ComplaintService and exposes three
 * complaint calls. Each call's observable passes through the inherited RetryTransformer apply
 * before it is returned to subscribers.
 */
package app.complaint.service;

import com.brisatix.rennevel.data.model.PopUpConfig;
import com.brisatix.rennevel.ui.service.complaint.domain.ComplaintService;
import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedBack;
import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedbackList;

import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class ComplaintRepository extends RetryTransformer {

    public static ComplaintRepository instance;
    public ComplaintService service;

    /**
     * The instance is created on the first call and reused on every later call.
     */
    public static ComplaintRepository getInstance() {
        if (instance == null) {
            instance = new ComplaintRepository();
        }
        return instance;
    }

    public ComplaintRepository() {
        service = RetrofitClient.getInstance().create(ComplaintService.class);
    }

    public Observable<PopUpConfig> fetchPopUpConfig() {
        return apply(service.getPopUpConfig());
    }

    public Observable<FeedbackList<FeedBack>> fetchFeedbackList(Map<String, Object> params) {
        return apply(service.getFeedBack(params));
    }

    /**
     * Arguments are forwarded to saveFeedBack in the same order, so callers must match the
     * service's positional parameters rather than the names they hold.
     */
    public Observable<Object> saveFeedback(String group_sn, String merchant_name, String feed_content, String pic, String contact, String model, String system,
                                           String key) {
        return apply(service.saveFeedBack(group_sn, merchant_name, feed_content, pic, contact, model, system, key));
    }
}

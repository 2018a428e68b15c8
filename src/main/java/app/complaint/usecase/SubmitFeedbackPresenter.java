/*
 * Sends one feedback entry for the signed-in user, tagged with either the user's group identity or
 * merchant identity plus device details. When the save call emits, an empty SubmitFeedbackResult
 * goes to the view controller.
 */
package app.complaint.usecase;

import com.brisatix.rennevel.data.model.Group;
import com.brisatix.rennevel.data.model.Merchant;
import com.brisatix.rennevel.data.model.User;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.complaint.service.ComplaintRepository;
import app.device.DeviceInfo2;

public class SubmitFeedbackPresenter extends BaseMvpPresenter<SubmitFeedbackPresenter.SubmitFeedbackRequest, SubmitFeedbackPresenter.SubmitFeedbackResult> {

    public SubmitFeedbackPresenter(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(SubmitFeedbackRequest request) {
        final User user = UserManager.getInstance().getUser();
        final String group_sn;
        final String merchant_name;
        final Group group;
        // A group super admin who has a group uses the group's serial and name. Everyone else,
        // including a super admin whose group is null, falls back to the merchant's serial and
        // name. The user from UserManager, and on that fallback its merchant, are used unchecked,
        // so both must be non-null here.
        if (user.isGroupSuperAdmin() && (group = user.group) != null) {
            group_sn = group.group_sn;
            merchant_name = group.group_name;
        } else {
            final Merchant merchant = user.merchant;
            group_sn = merchant.sn;
            merchant_name = merchant.name;
        }
        // By position, the request type fills the feed_content slot and the content (comma-joined
        // picture addresses from ComplaintPresenter) fills pic. Brand, OS version and model fill
        // the model, system and key slots.
        ComplaintRepository.getInstance().saveFeedback(group_sn,
                merchant_name,
                SubmitFeedbackRequest.getType(request),
                SubmitFeedbackRequest.getContent(request),
                SubmitFeedbackRequest.getContact(request),
                DeviceInfo2.getBrand(),
                DeviceInfo2.getOsVersion(),
                DeviceInfo2.getModel())
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object o) {
                        SubmitFeedbackPresenter.this.getViewController().onSuccess(new SubmitFeedbackResult());
                    }
                });
    }

    public static class SubmitFeedbackRequest implements ApiCall.Params {
        public final String type;
        public final String content;
        public final String contact;

        public SubmitFeedbackRequest(String type, String content, String contact) {
            this.type = type;
            this.content = content;
            this.contact = contact;
        }

        public static String getType(SubmitFeedbackRequest request) {
            return request.type;
        }

        public static String getContent(SubmitFeedbackRequest request) {
            return request.content;
        }

        public static String getContact(SubmitFeedbackRequest request) {
            return request.contact;
        }
    }

    public static class SubmitFeedbackResult implements ApiCall.Result {
    }
}

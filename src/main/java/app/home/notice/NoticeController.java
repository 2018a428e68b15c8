/*
 * Resolves the fragment-scoped NoticeViewModel through the owning view and resets notices by
 * calling loadNotices with null.
 */
package app.home.notice;

import com.brisatix.rennevel.ui.main.home.component.notice.NoticeViewModel;

public class NoticeController {
    public final NoticeViewModel viewModel;

    public NoticeController(NoticeView noticeView) {
        // The view's fragment must already be set, as NoticeView does before creating this
        // controller.
        this.viewModel = noticeView.getFragment().getViewModelProvider().get(NoticeViewModel.class);
    }

    public void clearNotice() {
        viewModel.loadNotices(null);
    }

    public void reset() {
        clearNotice();
    }
}

/*
 * Waits for an account badge to arrive, then observes the view model's status LiveData for that
 * badge's code with a BadgeChangeObserver, which repositions the badge on each status change. The
 * four fields are handed to that child observer unchanged.
 */
package app.weex.badge;

import androidx.appcompat.app.AppCompatActivity;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.taobao.weex.ui.component.WXComponent;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.widget.weex.DataBadge;

public class BadgeRefreshObserver implements Observer<AccountBadge> {

    public final MainAccountBadgeViewModel viewModel;
    public final AppCompatActivity activity;
    public final WXComponent component;
    public final DataBadge dataBadge;

    public BadgeRefreshObserver(MainAccountBadgeViewModel viewModel,
                                AppCompatActivity component,
                                WXComponent weexContainer,
                                DataBadge dataBadge) {
        this.viewModel = viewModel;
        this.activity = component;
        this.component = weexContainer;
        this.dataBadge = dataBadge;
    }

    @Override
    public void onChanged(@Nullable AccountBadge badge) {
        if (badge != null) {
            // Removing every observer bound to this activity first keeps repeated account-badge
            // emissions from stacking status observers on the same code.
            viewModel.getStatusLiveData(badge.getCode()).removeObservers(activity);
            viewModel.getStatusLiveData(badge.getCode()).observe(activity, new BadgeChangeObserver(this));
        }
    }

}

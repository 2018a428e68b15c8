/*
 * Relays each badge change from LiveData to DataBadgeHelper. The Weex component, DataBadge config
 * and view model come from the BadgeRefreshObserver that created it.
 */
package app.weex.badge;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.taobao.weex.ui.component.WXVContainer;

import o.e0.l.badge.AbstractBadge;

public class BadgeChangeObserver implements Observer<AbstractBadge> {

    public final BadgeRefreshObserver owner;

    public BadgeChangeObserver(BadgeRefreshObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(@Nullable AbstractBadge abstractBadge) {
        // The parent is read on every change and is never cached.
        WXVContainer parentPage = owner.component.getParent();
        DataBadgeHelper.handleBadgeUpdate(abstractBadge, parentPage, owner.component, owner.dataBadge, owner.viewModel);
    }
}

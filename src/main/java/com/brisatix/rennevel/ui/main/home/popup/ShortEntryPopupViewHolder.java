/*
 * Binds one popup entry cell: it sizes the cell from the adapter's settings, styles and fills the
 * name, loads the icon and routes clicks to both the badge view model and the entry adapter.
 * Badges arrive in two stages. The item's title selects a badge LiveData whose value gives a code,
 * and that code selects a status LiveData whose badge is drawn on the name. Both observers are
 * bound to the hosting activity's lifecycle, not to the cell.
 */
package com.brisatix.rennevel.ui.main.home.popup;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;

import o.e0.l.badge.AbstractBadge;
import app.home.popup.PopupItem;
import app.home.popup.ShortEntryAdapter;
import app.display.ScreenUtil;
import app.glide.helper.ImageLoader;

public class ShortEntryPopupViewHolder extends BaseRenneVelViewHolder<PopupItem> {

    @BindView(R.id.vm_module_icon)
    public ImageView ivIcon;

    @BindView(R.id.vm_module_name)
    public TextView tvName;


    /**
     * Holds the same object as the constructor's adapter, kept under its concrete type so the size
     * and text getters can be reached.
     */
    public ShortEntryPopupAdapter adapter;
    public ShortEntryAdapter entryAdapter;

    public BaseRenneVelActivity activity;

    public MainAccountBadgeViewModel mainAccountBadgeViewModel;
    /**
     * Holds the code of the badge last delivered for the bound item. It is set asynchronously by
     * the title observer, cleared on each bind and read only when a click happens.
     */
    public String badgeCode;
    /**
     * The casts assume a ShortEntryPopupAdapter whose list view is a ShortEntryAdapter, hosted in
     * a BaseRenneVelActivity; any other host throws ClassCastException.
     */
    public ShortEntryPopupViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        this.adapter = (ShortEntryPopupAdapter) adapter;
        entryAdapter = (ShortEntryAdapter) adapter.getListView();

        activity = (BaseRenneVelActivity) getContext();
        mainAccountBadgeViewModel =  activity.getViewModelProvider().get(MainAccountBadgeViewModel.class);

    }

    @Override
    public void onSingleResponse(PopupItem item) {
        // Both dimensions must be nonzero, so a width set without a height keeps the layout's own
        // size.
        if (adapter.getWidth() != 0 && adapter.getHeight() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( adapter.getWidth(),  adapter.getHeight());
            itemView.setLayoutParams(params);
        }

        tvName.setTextColor(adapter.getTextColor());
        tvName.setTextSize(adapter.getTextSize());
        tvName.setText(item.getText());

        // A zero badge count loads the icon from the item's hint; any other count is passed to the
        // image loader as the source itself.
        if (item.getBadgeCount() == 0) {
            ImageLoader.loadNoPlaceholder(ivIcon, item.getHint());
        } else {
            ImageLoader.loadNoPlaceholder(ivIcon, item.getBadgeCount());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // badgeCode is read at click time, so it is whatever the title observer delivered
                // last, or null if no badge has arrived since this bind.
                mainAccountBadgeViewModel.onBadgeClick(badgeCode);
                entryAdapter.onEntryClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Clearing here stops a recycled cell from reporting the previous item's code. Items with
        // an empty or null title return with no badge observed.
        badgeCode = null;
        if(TextUtils.isEmpty(item.getTitle())){
            return;
        }

        // removeObservers with the activity drops every observer that activity owns on this
        // LiveData, not only this cell's, so rebinding does not stack observers.
        mainAccountBadgeViewModel.getBadgeLiveData(item.getTitle()).removeObservers(activity);
        mainAccountBadgeViewModel.getBadgeLiveData(item.getTitle()).observe(activity, new Observer<AccountBadge>() {
            @Override
            public void onChanged(AccountBadge moduleBadge) {
                if (moduleBadge == null) {
                    return;
                }
                badgeCode = moduleBadge.getCode();
                // Same pattern one level down: observers on the code's status LiveData are
                // replaced rather than added to.
                mainAccountBadgeViewModel.getStatusLiveData(badgeCode).removeObservers(activity);
                mainAccountBadgeViewModel.getStatusLiveData(badgeCode).observe(activity, new Observer<AbstractBadge>() {
                    @Override
                    public void onChanged(AbstractBadge abstractBadge) {
                        if (abstractBadge == null) {
                            return;
                        }
                        // The attach runs later from the name view's message queue, with argument
                        // 1 and an offset of 3dp converted to pixels horizontally and 0
                        // vertically.
                        tvName.post(() -> {
                            abstractBadge.attachTo(tvName, 1, new Point(ScreenUtil.dipToPxInt(activity, 3), 0));
                            abstractBadge.refresh();
                        });
                    }
                });
            }
        });
    }
}

/*
 * Builds its layout in code, with a horizontally scrolling channel bar above a container for one
 * child HeadLinePageFragment. Once the view exists it observes the presenter's channel list and
 * asks the presenter to refresh. Each channel list rebuilds the bar and selects the first channel.
 * The first selection creates the child page, and later ones only tell it to switch channel.
 */
package com.brisatix.rennevel.ui.main.headline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineChannelList;
import com.brisatix.rennevel.ui.main.headline.page.HeadLinePageFragment;

import java.util.List;

import app.util3.EventTracker;
import headline.HeadLinePresenter;

/**
 * The headline tab: a row of channels over the page of the selected channel's headlines.
 */
public class HeadLineFragment extends BaseRenneVelFragment<HeadLinePresenter> {

    public LinearLayout channelBar;
    public FrameLayout pageContainer;
    public HeadLinePageFragment pageFragment;

    private static final String KEY_PAGE_CONTAINER_ID = "pageContainerId";
    /**
     * The container's id must stay the same when the fragment is re-created, because the child
     * fragment manager puts saved child fragments back by container id.
     */
    private int pageContainerId;

    public static HeadLineFragment newInstance() {
        return new HeadLineFragment();
    }

    @Override
    public HeadLinePresenter bindPresenter() {
        return new HeadLinePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView barScroll = new HorizontalScrollView(inflater.getContext());
        channelBar = new LinearLayout(inflater.getContext());
        barScroll.addView(channelBar);
        root.addView(barScroll);
        pageContainer = new FrameLayout(inflater.getContext());
        // Takes the id this instance already holds, then a saved one, then a fresh
        // generateViewId(); 0 means unset, since generated ids are never 0.
        if (pageContainerId == 0) {
            if (savedInstanceState != null) {
                pageContainerId = savedInstanceState.getInt(KEY_PAGE_CONTAINER_ID, 0);
            }
            if (pageContainerId == 0) {
                pageContainerId = View.generateViewId();
            }
        }
        pageContainer.setId(pageContainerId);
        // A height of 0 with weight 1 makes the page fill the space left below the bar.
        root.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can reuse the same container id after re-creation.
        outState.putInt(KEY_PAGE_CONTAINER_ID, pageContainerId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().headLineViewModel.getChannels().observe(getViewLifecycleOwner(), this::showChannels);
        getPresenter().refresh();
    }

    public void showChannels(List<HeadlineChannelList.HeadlineChannel> channels) {
        // Old tabs are removed first so each delivery replaces the bar; a null or empty list
        // leaves the bar empty and the current page untouched.
        channelBar.removeAllViews();
        if (channels == null || channels.isEmpty()) {
            return;
        }
        // 12 dp converted to pixels, which is 36 px at density 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (HeadlineChannelList.HeadlineChannel channel : channels) {
            TextView tab = new TextView(channelBar.getContext());
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(channel.name);
            // A display event is tracked for every tab each time the bar is rebuilt.
            EventTracker.trackHeadlineChannelDisplay(channel.name);
            tab.setOnClickListener(v -> {
                EventTracker.trackHeadlineChannelClick(channel.name);
                selectChannel(channel);
            });
            channelBar.addView(tab);
        }
        // Every delivery selects the first channel, so a new list resets the page to it.
        selectChannel(channels.get(0));
    }

    public void selectChannel(HeadlineChannelList.HeadlineChannel channel) {
        // The first call adds the page with replace, and later calls reuse that instance;
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        if (pageFragment == null) {
            pageFragment = HeadLinePageFragment.newInstance(channel.id);
            getChildFragmentManager().beginTransaction().replace(pageContainer.getId(), pageFragment).commitAllowingStateLoss();
        } else {
            pageFragment.showChannel(channel.id);
        }
    }
}

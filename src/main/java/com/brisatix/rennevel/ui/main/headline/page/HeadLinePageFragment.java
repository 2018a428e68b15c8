/*
 * Shows one channel's headlines as text rows built in code inside a ScrollView. The channel id is
 * kept in the arguments under KEY_CHANNEL. onViewCreated observes the presenter's headlines and
 * passes that id to switchChannel. showChannel rewrites the argument and then switches, so a
 * re-created view loads the channel that was shown last.
 */
package com.brisatix.rennevel.ui.main.headline.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineList;

import java.util.List;

import headline.page.HeadLinePagePresenter;

/**
 * The headlines of one channel, one title a row.
 */
public class HeadLinePageFragment extends BaseRenneVelFragment<HeadLinePagePresenter> {

    public static final String KEY_CHANNEL = "channel_id";

    public LinearLayout listView;

    public static HeadLinePageFragment newInstance(String channelId) {
        HeadLinePageFragment fragment = new HeadLinePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HeadLinePagePresenter bindPresenter() {
        return new HeadLinePagePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listView);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().pageViewModel.getHeadlines().observe(getViewLifecycleOwner(), this::showHeadlines);
        String channel = getArguments() == null ? null : getArguments().getString(KEY_CHANNEL);
        // Without a channel argument no load starts, and the list stays empty.
        if (channel != null) {
            getPresenter().switchChannel(channel);
        }
    }

    public void showHeadlines(List<HeadlineList.Headline> headlines) {
        // Each delivery replaces all rows; a null or empty list leaves the list empty.
        listView.removeAllViews();
        if (headlines == null) {
            return;
        }
        // 12 dp converted to pixels, which is 36 px at density 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (HeadlineList.Headline headline : headlines) {
            TextView row = new TextView(listView.getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText(headline.getTitle());
            listView.addView(row);
        }
    }

    /** Shows another channel in this page. */
    public void showChannel(String channelId) {
        // Keeping the argument up to date means onViewCreated, after re-creation, uses this
        // channel and not the one given to newInstance.
        if (getArguments() != null) {
            getArguments().putString(KEY_CHANNEL, channelId);
        }
        getPresenter().switchChannel(channelId);
    }
}

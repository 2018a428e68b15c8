package com.brisatix.rennevel.ui.main.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;

import app.core.feature.ui.main.home.role.other.HomeOtherPanel;
import app.home.summary.TopTitleView;
import app.ui.state.paging.ViewController;
import home.HomeOtherPresenter;

/**
 * Home tab of cashiers and other non-boss roles: the account book list with pull-to-refresh and
 * paging, bound by {@link HomeOtherPanel}; its presenter loads the home data.
 */
public class HomeOtherFragment extends BaseRenneVelFragment<HomeOtherPresenter> {

    public HomeOtherPresenter otherPresenter;
    public HomeOtherPanel otherPanel;
    public TopTitleView topTitleView;
    public WRefreshLayout refreshLayout;
    public View contentView;

    public static HomeOtherFragment newInstance() {
        return new HomeOtherFragment();
    }

    @Override
    public HomeOtherPresenter bindPresenter() {
        otherPresenter = new HomeOtherPresenter(this);
        return otherPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // the title bar (store name, shortcuts, marquee) stays above the account book
        page.addView(inflater.inflate(R.layout.home_boss_title, page, false));
        FrameLayout root = new FrameLayout(inflater.getContext());
        page.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        refreshLayout = new WRefreshLayout(inflater.getContext());
        RecyclerView bookList = new RecyclerView(inflater.getContext());
        bookList.setId(R.id.main_home_other_book);
        refreshLayout.addView(bookList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView emptyView = new TextView(inflater.getContext());
        emptyView.setId(R.id.main_home_other_no_book);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView newTrade = new TextView(inflater.getContext());
        newTrade.setId(R.id.tv_new_trade);
        newTrade.setVisibility(View.GONE);
        root.addView(newTrade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        contentView = page;
        return page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topTitleView = new TopTitleView(this, view);
        otherPanel = new HomeOtherPanel(this, view);
        // the host's background jobs (location, pop-ups, open screens, the home's data) need this page's view
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).doInBackground();
        }
    }

    /** Whether the page is on screen: resumed, not hidden and the pager's current page. */
    public boolean isPageVisible() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    public View getContentView() {
        return contentView;
    }

    public WRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** Reloads the home data and the other-role data. */
    public void refreshPage(ViewController viewController) {
        otherPresenter.refresh(viewController);
    }
}

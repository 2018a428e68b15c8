package com.brisatix.rennevel.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
        contentView = inflater.inflate(R.layout.home_other_fragment, container, false);
        refreshLayout = contentView.findViewById(R.id.home_refresh);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topTitleView = new TopTitleView(this, view);
        otherPanel = new HomeOtherPanel(this, view);
        // the title's customer-service text gets its link from this entry
        otherPresenter.viewModel.loadCustomerEntry();
        // the host's background jobs (location, pop-ups, open screens, the home's data) need this page's view
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).doInBackground();
        }
    }

    @Override
    public void onDestroyView() {
        // the panel is discarded with the view: its pending tip hide and its worker thread go too
        if (otherPanel != null) {
            otherPanel.cancelPendingTasks();
        }
        super.onDestroyView();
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

/*
 * Drives the home screen's pull-down "second floor": it watches the view model for the
 * second-floor info, builds a header view for it, and wires the nested scroll view's refresh and
 * scroll-to-top callbacks to the fragment's loading view. A pull to refresh reloads the fragment's
 * data, and an overscroll past the top opens the second-floor activity with the latest info. The
 * constructor must run after the fragment's view exists, because the loading view is looked up
 * from it. The stored info and the loading view are shared by the observer and both listeners.
 */
package app.home.secondfloor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.weltanix.lakala.R;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.main.domain.model.Upstair;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorActivity;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorHeaderView;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorNestedScrollView;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorViewModel;
import com.brisatix.rennevel.widget.WLoaddingView;

import app.cache.local.UserManager;
import app.common.base.Consumer;

public class SecondFloorController {

    public final SecondFloorViewModel viewModel;
    /**
     * Last value emitted by the view model; it stays null until the first emission, and that null
     * is what the scroll-to-top intent would carry.
     */
    public Upstair.UpstairInfo upstairInfo;
    public HomeBossFragment fragment;
    public Context context;
    public SecondFloorNestedScrollView scrollView;
    public WLoaddingView loadingView;

    public User user = UserManager.getInstance().getUser();

    public SecondFloorController(HomeBossFragment fragment, SecondFloorNestedScrollView secondFloorNestedScrollView) {
        this.fragment = fragment;
        context = fragment.getActivityCompact();
        scrollView = secondFloorNestedScrollView;
        viewModel = fragment.getViewModelProvider().get(SecondFloorViewModel.class);
        // Must run before setupScrollListeners, which dereferences loadingView and so needs this
        // call to have assigned it.
        bindViewModel();
        setupScrollListeners();
    }

    private void bindViewModel() {
        View fragmentView = fragment.getView();
        loadingView = fragmentView.findViewById(R.id.iv_loadding);
        viewModel.getUpstairInfo().observe(fragment, new Observer<Upstair.UpstairInfo>() {
            @Override
            public void onChanged(@Nullable Upstair.UpstairInfo upstairInfo) {
                // Each emission builds a fresh header, so the scroll view always shows the header
                // for the latest info.
                SecondFloorHeaderView secondFloorHeaderView = new SecondFloorHeaderView(context);
                SecondFloorController.this.upstairInfo = upstairInfo;
                // The header is installed only from the image-load callback, whatever Boolean it
                // passes, so the scroll view keeps its previous header until the image request
                // reports back.
                secondFloorHeaderView.loadImage(upstairInfo.getTopic_small_img(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        scrollView.setHeaderView(secondFloorHeaderView);
                    }
                });
                // Unlike the header install, preview visibility is set at once, before the image
                // has loaded.
                secondFloorHeaderView.setPreViewVisibility(upstairInfo.is_preview() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setupScrollListeners() {
        // Auto animation is off, so the scroll view's callbacks below are the only thing that
        // starts, stops, shows or hides the animation.
        loadingView.setAutoAnim(false);
        scrollView.setOnRefreshListener(new SecondFloorNestedScrollView.OnRefreshListener() {
            @Override
            public void stopAnim() {
                loadingView.stopAnim();
            }

            @Override
            public void hideLoading() {
                loadingView.hideLoading();
            }

            @Override
            public void onRefresh() {
                loadingView.startAnim();
                // Passes null to the fragment's refresh.
                fragment.refreshData(null);
                // The refresh state is closed after a fixed 1000 ms, whether or not the reload has
                // finished by then.
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void showLoading() {
                loadingView.showLoading();
            }
        });

        scrollView.setOnScrollTopListener(new SecondFloorNestedScrollView.OnScrollTopListener() {
            @Override
            public void onScrollTop() {
                Intent intent = new Intent(context, SecondFloorActivity.class);
                // Carries the most recent info stored by the observer under the key
                // "upstair_infp", which the receiving activity must read with that same key.
                intent.putExtra("upstair_infp", upstairInfo);
                fragment.getActivityCompact().startActivity(intent);
                fragment.getActivityCompact().overridePendingTransition(com.brisatix.rennevel.R.anim.second_floor_slide_down2,
                        com.brisatix.rennevel.R.anim.stay);
                // The scroll view goes back to STATE_NORMAL without animation only after the
                // slide-down transition has run, so the reset happens while the new activity
                // covers the screen. The delay is that transition's duration, read by loading the
                // same animation resource.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setState(SecondFloorNestedScrollView.STATE_NORMAL, false);
                    }
                }, AnimationUtils.loadAnimation(context, com.brisatix.rennevel.R.anim.second_floor_slide_down2).getDuration());
            }
        });
    }

    public void release() {

    }
}

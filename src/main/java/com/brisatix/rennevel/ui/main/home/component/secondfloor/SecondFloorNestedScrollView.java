/*
 * Pulls the hosted page down under the finger and shows the header above it. downY is recorded
 * from the down event that the intercept step sees. onInterceptTouchEvent claims the gesture only
 * in the normal state, when the finger moves down and no view in the page can scroll up. From then
 * on onTouchEvent moves the page and the header. On release, the distance picks one of three
 * outcomes: the second floor, a refresh, or a snap back. Until setState or finishRefresh returns
 * state to normal, a non-normal state blocks new pulls. The header sits at index 0, so the page,
 * as the last child, draws over it.
 */
package com.brisatix.rennevel.ui.main.home.component.secondfloor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts the home page and pulls it down when it is dragged down from its top, showing the header
 * (the second floor's topic) above it. Let go past the refresh distance it refreshes; past the
 * second floor's distance it opens the second floor. {@link #setState} with {@link #STATE_NORMAL}
 * puts the page back.
 */
public class SecondFloorNestedScrollView extends FrameLayout {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_SECOND_FLOOR = 3;

    public int state = STATE_NORMAL;
    public View headerView;
    public OnRefreshListener onRefreshListener;
    public OnScrollTopListener onScrollTopListener;
    public final int refreshDistance;
    public final int secondFloorDistance;
    public float downY;
    public boolean pulling;

    public interface OnRefreshListener {
        void stopAnim();

        void hideLoading();

        void onRefresh();

        void showLoading();
    }

    public interface OnScrollTopListener {
        void onScrollTop();
    }

    public SecondFloorNestedScrollView(Context context) {
        this(context, null);
    }

    public SecondFloorNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both distances are converted from dp to pixels. On a density of 3.0, 60 dp gives 180 px
        // and 160 dp gives 480 px.
        refreshDistance = (int) (60 * density);
        secondFloorDistance = (int) (160 * density);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        // Index 0 keeps the header out of the last-child slot that content() reads. Its height
        // equals the second floor distance, so the starting translation puts it just above the
        // view's top.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, secondFloorDistance));
        header.setTranslationY(-secondFloorDistance);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        onScrollTopListener = listener;
    }

    /** The page the header is pulled over: the last child. */
    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new touch clears the previous gesture's pull flag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == STATE_NORMAL) {
            View content = content();
            // This is recomputed on every move while intercepting. Once it is true, the rest of
            // the gesture is delivered to onTouchEvent instead of the page.
            pulling = ev.getY() - downY > 0 && content != null && !canScrollUp(content);
        }
        return pulling;
    }

    private static boolean canScrollUp(View view) {
        // The check covers the view and then, depth first, every descendant. Any one that can
        // scroll up means the page is not at its top, so the drag is left to the page.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScrollUp(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The distance is clamped at zero, so dragging above the start point never lifts the page
        // above its rest position.
        float distance = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the rest of the gesture coming here when no child consumed
                // the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(distance);
                return true;
            case MotionEvent.ACTION_UP:
                release(distance);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setState(STATE_NORMAL, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveTo(float distance) {
        View content = content();
        if (content != null && content != headerView) {
            content.setTranslationY(distance);
        }
        if (headerView != null) {
            // The header's bottom follows the page's top. At distance 0 it sits at
            // -secondFloorDistance, and at secondFloorDistance it reaches 0.
            headerView.setTranslationY(distance - secondFloorDistance);
        }
    }

    private void release(float distance) {
        pulling = false;
        // The second floor also needs a header and a scroll-top listener; without them a long pull
        // falls through to a refresh. On density 3.0, a 500 px release opens the second floor, 300
        // px refreshes, and 100 px snaps back.
        if (distance >= secondFloorDistance && headerView != null && onScrollTopListener != null) {
            state = STATE_SECOND_FLOOR;
            // The page slides out by the full view height, or by the pulled distance if the view
            // has not been laid out yet.
            moveTo(getHeight() > 0 ? getHeight() : distance);
            onScrollTopListener.onScrollTop();
        } else if (distance >= refreshDistance && onRefreshListener != null) {
            state = STATE_REFRESHING;
            moveTo(refreshDistance);
            onRefreshListener.showLoading();
            onRefreshListener.onRefresh();
        } else {
            setState(STATE_NORMAL, true);
        }
    }

    /** Ends a refresh: the spinner stops and the page goes back up. */
    public void finishRefresh() {
        // A finish arriving outside a refresh is ignored, so it cannot snap back a page that sits
        // at the second floor.
        if (state != STATE_REFRESHING) {
            return;
        }
        if (onRefreshListener != null) {
            onRefreshListener.stopAnim();
            onRefreshListener.hideLoading();
        }
        setState(STATE_NORMAL, true);
    }

    public void setState(int state, boolean animate) {
        this.state = state;
        // Only STATE_NORMAL moves the views; any other state is stored without moving anything.
        // The page animates back when asked, but the header always jumps back at once.
        if (state == STATE_NORMAL) {
            View content = content();
            if (content != null && content != headerView) {
                if (animate) {
                    content.animate().translationY(0).start();
                } else {
                    content.setTranslationY(0);
                }
            }
            if (headerView != null) {
                headerView.setTranslationY(-secondFloorDistance);
            }
        }
    }
}

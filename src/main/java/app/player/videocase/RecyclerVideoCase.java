/*
 * Attaches the video case to a RecyclerView and stops playback when the playing item scrolls out
 * of view. On each scroll callback it reads the first and last visible positions from the layout
 * manager. If the helper is playing under this class's TAG at a position outside that range, it
 * releases the player and refreshes the whole adapter so the item shows its cover again.
 * onPlayClicked also refreshes the adapter before the base class starts the new video.
 */
package app.player.videocase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerVideoCase extends VideoPlayCase {

    public RecyclerView recyclerView;

    /**
     * Holds the same Context that the constructor passes to the superclass.
     */
    public final Context context2;

    public RecyclerVideoCase(Context context, RecyclerView recyclerView) {
        super(context);
        this.context2 = context;
        this.recyclerView = recyclerView;
        addScrollListener();
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 三个状态：
             * SCROLL_STATE_DRAGGING ：开始滚动，手指滑动
             * SCROLL_STATE_SETTLING ： 手指离开，惯性滑动
             * SCROLL_STATE_IDLE ： 停留不滑动
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public int firstVisible;
            public int lastVisible;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 第一个可见item
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();

                // 当前的播放位置
                if (getVideoHelper().getPlayPosition() >= 0) {
                    // 当前播放的位置索引
                    int pos = getVideoHelper().getPlayPosition();
                    // 当前播放的 view
                    if (getVideoHelper().getPlayTAG().equals(TAG)) {
                        // Example: with items 3 to 7 visible, a player at position 2 or 8 is
                        // released, while a player at 5 keeps playing.
                        if (pos < firstVisible || pos > lastVisible) {
                            getVideoHelper().releaseVideoPlayer();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPlayClicked() {
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}

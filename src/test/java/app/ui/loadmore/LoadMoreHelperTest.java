/*
 * Builds a real RecyclerView inside a Robolectric activity with three rows and lets it lay them
 * out, then runs LoadMoreHelper.checkLoadMore and expects the adapter's load state to stay hidden
 * with no footer row added. Both the first layout and any delayed work checkLoadMore posts are run
 * by stepping the main looper.
 */
package app.ui.loadmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewViewHolder;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.common.adapter.rv.RecyclerItemType;

/** The load-more footer of a list checked once its rows are laid out. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreHelperTest {

    /**
     * Minimal holder registered for type 0 so the adapter can create rows from
     * adapter_select_item; binding does nothing.
     */
    public static class Row extends BrisatixRecyclerViewViewHolder<Object> {
        public Row(View itemView, BrisatixRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onSingleResponse(Object item) {
        }
    }

    @Test
    public void shortList_showsNoLoadFailedFooter() {
        Activity page = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        SparseArray<RecyclerItemType> types = new SparseArray<>();
        // Key 0 pairs the row layout with the Row holder class.
        types.put(0, new RecyclerItemType(R.layout.adapter_select_item, Row.class));
        BaseRenneVelLoadMoreAdapter adapter = new BaseRenneVelLoadMoreAdapter(null, types);
        adapter.setItems(Arrays.asList("a", "b", "c"));
        list.setAdapter(adapter);
        page.setContentView(list);
        // Idling the main looper runs the pending layout, so the rows exist when checkLoadMore
        // inspects the list.
        shadowOf(Looper.getMainLooper()).idle();

        LoadMoreHelper.checkLoadMore(list, adapter);
        // Advancing the looper clock by 300 ms runs anything checkLoadMore posted with a delay up
        // to then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        assertEquals(BaseRenneVelLoadMoreAdapter.STATE_HIDDEN, adapter.loadState);
        // A count of 3 for three items shows no footer row was added.
        assertEquals(3, adapter.getItemCount());
    }
}

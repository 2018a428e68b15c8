/*
 * Wires a PageLoader to a 30-row list of 100 px rows inside a SwipeRefreshLayout, with a
 * LoginPresenter whose showLoginMode is overridden to record the page number it is asked for.
 * Scrolling 5000 px reaches the end of the list and should request page 2. Failing the presenter's
 * model then turns the footer at adapter position 30 into a retry view. A click on that footer
 * requests page 2 again and leaves the adapter loading.
 */
package app.list.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brisatix.rennevel.widget.loadmore.LoadMoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.presenter.LoginPresenter;

/** Scrolling to the end asks for the next page; a failed page is asked for again from the footer. */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

    /**
     * Page numbers in the order they were requested, filled by the presenter's overridden
     * showLoginMode.
     */
    private final List<Integer> pages = new ArrayList<>();

    @Test
    public void scrollAsksNextPage_failedPageRetriedFromFooter() {
        Activity page = Robolectric.setupActivity(Activity.class);
        LoginPresenter presenter = new LoginPresenter(page, null) {
            @Override
            public void showLoginMode(int type, boolean force, boolean askLast, boolean stats) {
                // The first argument carries the page number PageLoader asks for; the other flags
                // are ignored here.
                pages.add(type);
            }
        };
        RecyclerView list = new RecyclerView(page);
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(page);
        refresh.addView(list);
        LoadMoreAdapter adapter = new LoadMoreAdapter() {
            public int getDataCount() { return 30; }
            public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows: 30 rows make 3000 px, so the 5000 px scroll below is sure to
                // reach the footer.
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
        };
        PageLoader loader = new PageLoader(presenter, list, adapter, refresh, new LinearLayoutManager(page), null);
        page.setContentView(refresh);
        // Idling after the content is set lets the list lay out before it is scrolled.
        shadowOf(Looper.getMainLooper()).idle();

        list.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), pages);

        // Reports the page load as failed through the presenter's model, which should switch the
        // footer to its retry text.
        presenter.getModel().onCaptureFail();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 30 is the footer, one past the data rows 0..29.
        TextView footer = (TextView) list.findViewHolderForAdapterPosition(30).itemView;
        assertEquals("加载失败，点击重试", footer.getText().toString());
        footer.performClick();
        assertEquals(List.of(2, 2), pages);
        assertTrue(adapter.isLoading());
        // The page stays at 2 after the retry: a failed page is asked for again, not skipped to 3.
        assertEquals(2, loader.page);
    }
}

package app.list.base;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.adapter.ItemSelectAdapter;
import com.brisatix.ui.widget.BrisatixToolbar;

import java.util.ArrayList;
import java.util.List;

import app.display.ScreenUtil;

/**
 * 根据搜索框输入过滤列表项
 */
public abstract class SearchController<T> {

    public final MaterialSearchView searchView;
    public ItemSelectAdapter<T> adapter;
    /**
     * Full unfiltered list; setItems must run before any query or appendItems, since both use it.
     */
    public List<T> items;

    private String currentQuery;

    public abstract boolean matches(String query, T t);

    /**
     * Sets up the toolbar close and search icons, the search hint and the query listeners, then
     * pads the search view below the status bar.
     */
    public SearchController(MaterialSearchView searchView, ItemSelectAdapter<T> adapter, BrisatixToolbar toolbar,
                            String defaultQuery, final BaseRenneVelFragment fragment) {
        this.searchView = searchView;
        this.adapter = adapter;
        toolbar.setNavigationDrawableResource(R.mipmap.search_close);
        fragment.setHasOptionsMenu(true);
        toolbar.setRightIcon(com.brisatix.app.R.mipmap.ic_search)
                .setRightIconClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        searchView.A();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing finishes the host with a slide-down animation while the screen beneath
                // stays put.
                fragment.getHostActivity().finish();
                fragment.getHostActivity().overridePendingTransition(R.anim.stay, R.anim.slide_down);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter.setSelected(defaultQuery);
        searchView.setVoiceSearch(false);
        searchView.setHint("请输入搜索内容");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and text change both refilter. Only submit reports the query as handled.
                dispatchQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change refilters the whole list.
                dispatchQuery(query);
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void a() {
                // This callback shows the full list again; b() does nothing.
                dispatchQuery("");
            }

            @Override
            public void b() {

            }
        });
        adjustStatusBarPadding();
    }

    private void dispatchQuery(String query) {
        currentQuery = query;
        filter(query);
    }

    /**
     * One pass over items that keeps their order; matches alone decides which stay.
     */
    private List<T> filterItems(String query) {
        List<T> results = new ArrayList<>();
        for (T t : items) {
            if (matches(query, t)) {
                results.add(t);
            }
        }
        return results;
    }

    private void showItems(List<T> items) {
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    private void filter(String query) {
        // An empty or null query shows the full list itself rather than a filtered copy.
        if (TextUtils.isEmpty(query)) {
            showItems(items);
        } else {
            showItems(filterItems(query));
        }
    }

    /**
     * Adds to the full list and refreshes the adapter; null or empty input is ignored.
     */
    public void appendItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            filter(currentQuery);
        }
    }

    private void adjustStatusBarPadding() {
        int statusBarHeight = 0;
        // On KitKat and newer, adds a fixed 25dp to the top padding, which is 75px at 3x density.
        // Each call adds it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtil.dipToPxInt(searchView.getContext(), 25);
        }
        searchView.setPadding(searchView.getPaddingLeft(), searchView.getPaddingTop() + statusBarHeight, searchView.getPaddingRight(), searchView.getPaddingBottom());
    }

    /**
     * Replaces the full list and shows it unfiltered, whatever query is in the box. The whole list
     * is logged.
     */
    public void setItems(List<T> items) {
        this.items = items;
        Log.i("Select", items.toString());
        showItems(items);
    }
}

package app.finance.alert;

import com.brisatix.rennevel.data.model.AppPlaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app placeholders (configurable entries and texts) last loaded from the server, kept in
 * memory for the pages that show them.
 */
public class PlaceholderCache {

    private static final PlaceholderCache INSTANCE = new PlaceholderCache();

    private volatile List<AppPlaceHolder> placeholders = Collections.emptyList();

    public static PlaceholderCache getInstance() {
        return INSTANCE;
    }

    public void saveAppPlaceholders(List<AppPlaceHolder> list) {
        placeholders = list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    /** The saved placeholders; empty before the first load. */
    public List<AppPlaceHolder> getPlaceholders() {
        return placeholders;
    }
}

package app.core.main.local.cache;

import com.brisatix.rennevel.data.model.AppPlaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The placeholders (server-configured texts and images for page slots) last loaded, kept for the
 * life of the process.
 */
public final class PlaceHolderCache {

    private static final PlaceHolderCache INSTANCE = new PlaceHolderCache();

    private volatile List<AppPlaceHolder> placeholders = Collections.emptyList();

    private PlaceHolderCache() {
    }

    public static PlaceHolderCache getInstance() {
        return INSTANCE;
    }

    public void save(List<AppPlaceHolder> list) {
        placeholders = list == null ? Collections.<AppPlaceHolder>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(list));
    }

    public List<AppPlaceHolder> getPlaceholders() {
        return placeholders;
    }
}

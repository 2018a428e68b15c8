package app.common.adapter.item;

import app.common.adapter.ItemAdapter;
import app.loading.ContextProvider;

/**
 * Item adapter whose holders ({@link AdapterViewHolder}) take their context from the adapter's
 * context provider.
 */
public interface BaseItemAdapter<T> extends ItemAdapter<T> {

    ContextProvider getContextProvider();
}

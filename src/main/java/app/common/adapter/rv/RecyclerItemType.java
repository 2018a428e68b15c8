/*
 * Stores a view type id and a holder class given at construction and returns both unchanged
 * through ItemType.
 */
package app.common.adapter.rv;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewViewHolder;

import app.common.adapter.ItemType;

/**
 * Counterpart of ClassItemType that maps a view type id to a BrisatixRecyclerViewViewHolder subclass.
 */
public class RecyclerItemType implements ItemType {

    public final int viewType;
    /**
     * getItemClass returns this field under a narrower type than the Class of ItemHolder that the
     * interface declares, which the override allows.
     */
    public final Class<? extends BrisatixRecyclerViewViewHolder> viewHolderClass;

    public RecyclerItemType(int viewType, Class<? extends BrisatixRecyclerViewViewHolder> viewHolderClass) {
        this.viewType = viewType;
        this.viewHolderClass = viewHolderClass;
    }

    @Override
    public Class<? extends BrisatixRecyclerViewViewHolder> getItemClass() {
        return viewHolderClass;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}

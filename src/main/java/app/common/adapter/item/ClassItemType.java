/*
 * Fixed ItemType that returns the view type and holder class given to its constructor.
 */
package app.common.adapter.item;

import app.common.adapter.ItemType;

public class ClassItemType implements ItemType {
    public final int viewType;
    /**
     * Narrower than the interface's return type, since only AdapterViewHolder subclasses are
     * accepted.
     */
    public final Class<? extends AdapterViewHolder> itemClass;

    public ClassItemType(int viewType, Class<? extends AdapterViewHolder> itemClass) {
        this.viewType = viewType;
        this.itemClass = itemClass;
    }

    @Override
    public Class<? extends AdapterViewHolder> getItemClass() {
        return itemClass;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}

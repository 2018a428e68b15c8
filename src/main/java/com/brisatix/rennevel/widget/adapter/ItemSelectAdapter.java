package com.brisatix.rennevel.widget.adapter;

import com.brisatix.ui.adapter.BaseAdapter;

/**
 * A list to choose one item from; the item whose key is {@link #selected} is shown as chosen.
 * Subclasses create and bind the rows.
 */
public abstract class ItemSelectAdapter<T> extends BaseAdapter<T> {

    public String selected;

    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
}

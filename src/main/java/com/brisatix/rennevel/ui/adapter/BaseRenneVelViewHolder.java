package com.brisatix.rennevel.ui.adapter;

import android.view.View;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewViewHolder;

import butterknife.ButterKnife;

/**
 * Base holder of the app's lists: binds the holder's {@code @BindView} fields to the item view.
 *
 * @param <T> item type shown by the holder
 */
public abstract class BaseRenneVelViewHolder<T> extends BrisatixRecyclerViewViewHolder<T> {

    public BaseRenneVelViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        ButterKnife.bind(this, itemView);
    }
}

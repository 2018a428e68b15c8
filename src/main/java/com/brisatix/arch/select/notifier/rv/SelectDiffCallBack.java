package com.brisatix.arch.select.notifier.rv;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Diff of a selection change: the items stay where they are, and a row changes when its
 * selected flag did.
 */
public class SelectDiffCallBack extends DiffUtil.Callback {

    public final List<Boolean> oldSelection;
    public final List<Boolean> newSelection;

    public SelectDiffCallBack(List<Boolean> oldSelection, List<Boolean> newSelection) {
        this.oldSelection = oldSelection;
        this.newSelection = newSelection;
    }

    @Override
    public int getOldListSize() {
        return oldSelection.size();
    }

    @Override
    public int getNewListSize() {
        return newSelection.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItemPosition == newItemPosition;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldSelection.get(oldItemPosition).equals(newSelection.get(newItemPosition));
    }
}

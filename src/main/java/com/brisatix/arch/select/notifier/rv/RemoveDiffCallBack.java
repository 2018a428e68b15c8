package com.brisatix.arch.select.notifier.rv;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Diff of a list after removals: items are named by their original positions, so an item is
 * the same when its original position is; contents never change.
 */
public class RemoveDiffCallBack extends DiffUtil.Callback {

    public final List<Integer> oldPositions;
    public final List<Integer> newPositions;

    public RemoveDiffCallBack(List<Integer> oldPositions, List<Integer> newPositions) {
        this.oldPositions = oldPositions;
        this.newPositions = newPositions;
    }

    @Override
    public int getOldListSize() {
        return oldPositions.size();
    }

    @Override
    public int getNewListSize() {
        return newPositions.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldPositions.get(oldItemPosition).equals(newPositions.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }
}

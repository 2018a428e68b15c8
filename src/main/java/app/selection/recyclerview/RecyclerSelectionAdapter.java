/*
 * Adapts a RecyclerView adapter to SelectableAdapter, using DiffUtil so that selection changes and
 * bulk removals dispatch targeted updates instead of a full refresh; move detection is off in both
 * diffs.
 */
package app.selection.recyclerview;

import androidx.recyclerview.widget.DiffUtil;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.arch.select.notifier.rv.RemoveDiffCallBack;
import com.brisatix.arch.select.notifier.rv.SelectDiffCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.selection.SelectableAdapter;

public class RecyclerSelectionAdapter<T> implements SelectableAdapter<T> {
    public final BrisatixRecyclerViewAdapter<T> adapter;

    public RecyclerSelectionAdapter(BrisatixRecyclerViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setItems(List<T> items) {
        adapter.setItems(items);
    }

    @Override
    public void addItem(T item) {
        adapter.addItem(item);
    }

    @Override
    public void removeSelected(List<Boolean> selection) {
        int size = selection.size();
        // Each row is identified by its original position, 0 to size-1, so the diff can tell which
        // rows disappeared.
        List<Integer> oldPositions = new ArrayList<>();
        for (int pos = 0; pos < size; pos++) {
            oldPositions.add(pos);
        }

        List<Integer> newPositions = new ArrayList<>(oldPositions);
        boolean deleted = false;
        for (int i = size - 1; i >= 0; i--) {
            if (selection.get(i)) {
                // Removes by index, going backwards so that index i still holds value i; selection
                // [true,false,true] turns [0,1,2] into [1].
                newPositions.remove(i);
                adapter.removeItem(i);
                deleted = true;
            }
        }

        if (deleted) {
            // The flags are trimmed to match the adapter before the removal diff is dispatched.
            selection.removeAll(Collections.singleton(Boolean.TRUE));
            DiffUtil.calculateDiff(new RemoveDiffCallBack(oldPositions, newPositions), false)
                    .dispatchUpdatesTo(adapter);
        }
    }

    @Override
    public void onSelectionChanged(List<Boolean> old, List<Boolean> now) {
        // Diffs the snapshot against the changed list; this needs two separate lists, which
        // SelectionController supplies.
        DiffUtil.calculateDiff(new SelectDiffCallBack(old, now), false)
                .dispatchUpdatesTo(adapter);
    }

    @Override
    public void removeItem(int pos) {
        adapter.removeItem(pos);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}

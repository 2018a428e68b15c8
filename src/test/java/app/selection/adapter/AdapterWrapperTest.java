/*
 * Checks that an item added through SelectionManager, whose list side is an AdapterWrapper around
 * a BrisatixRecyclerViewAdapter, lands at the end of that adapter's items and that the selection
 * grows with it.
 */
package app.selection.adapter;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.common.adapter.rv.RecyclerItemType;
import app.selection.SelectionController;
import app.selection.SelectionManager;
import collections.flags.MultiChoice;

/** Items added through the selection manager reach the wrapped list, one flag for each. */
@RunWith(RobolectricTestRunner.class)
public class AdapterWrapperTest {

    @Test
    public void add_appendsTheItemAlongsideItsFlag() {
        // No item types are registered, so only the adapter's item list is read here and no rows
        // are ever bound.
        BrisatixRecyclerViewAdapter<String> list = new BrisatixRecyclerViewAdapter<>(null, new SparseArray<RecyclerItemType>());
        SelectionManager<String> manager = new SelectionManager<>(new SelectionController<String>(new MultiChoice()), new AdapterWrapper<>(list));
        manager.setItems(Arrays.asList("a", "b"));

        manager.add("c");

        assertEquals(Arrays.asList("a", "b", "c"), list.getItems());
        // Comparing with getItemCount rather than a fixed 3 ties the check to the wrapped adapter:
        // after adding "c" both sides must be 3.
        assertEquals(list.getItemCount(), manager.getSelection().size());
    }
}

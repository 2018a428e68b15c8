package com.brisatix.rennevel.ui.accountbook.filter;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.service.model.accountbook.Filter;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;

import java.util.ArrayList;
import java.util.List;

import app.ui.state.StateChecker;

/**
 * Adapter of the filter page's main list: one row per filter group (TerminalType), each holding
 * its options. ItemDecoration reads the rows back through getItem. The rows' views are made by the
 * subclass that shows them.
 */
public abstract class FilterMainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StateChecker {

    public final List<TerminalType<Filter>> items = new ArrayList<>();

    public void setItems(List<TerminalType<Filter>> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public TerminalType<Filter> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Filter page of the account book: it loads the server's filter groups through the presenter's
 * FilterViewModel and lists them with one check box per option. The checked map is the single
 * record of the choice: it is seeded from an earlier choice in the arguments, each check box
 * writes into it, and each rebind reads from it. Confirming turns that map into the two bundle
 * entries, opens the result page and closes this one.
 */
package com.brisatix.rennevel.ui.accountbook.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.accountbook.Filter;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;
import com.brisatix.util.collection.SerializableMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.accountbook.filter.FilterPresenter;
import app.core.navigation.router.Router;

/**
 * The account-book filter page (route /page/newaccountbook/filter): the server's filter groups,
 * each option a check box; confirming opens the filter result with the choice, as
 * "filter_select_map" (group type to its chosen values, comma separated) and "filter_check_map"
 * (group type to value and name), the latter also how the page is handed an earlier choice.
 */
public class FilterFragment extends BaseRenneVelFragment<FilterPresenter> {

    public RecyclerView rvFilter;
    public Button btnConfirm;
    public FilterMainItemAdapter adapter;
    /** group type -> (value -> name) of the checked options. */
    public Map<String, Map<String, String>> checked = new LinkedHashMap<>();

    @Override
    public FilterPresenter bindPresenter() {
        return new FilterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_book_filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvFilter = view.findViewById(R.id.account_book_filter_list);
        btnConfirm = view.findViewById(R.id.account_book_filter_confirm);
        Bundle args = getArguments();
        // A missing bundle or a missing "filter_check_map" key leaves the choice empty.
        SerializableMap<String, Map<String, String>> earlier = args == null ? null
                : (SerializableMap<String, Map<String, String>>) args.getSerializable("filter_check_map");
        if (earlier != null && earlier.getMap() != null) {
            for (Map.Entry<String, Map<String, String>> e : earlier.getMap().entrySet()) {
                // Each group's map is copied into a new LinkedHashMap, so ticking boxes never
                // changes the map that was passed in; a group whose value is null would throw
                // here.
                checked.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
        }
        // The field has the abstract FilterMainItemAdapter type, but the instance is the
        // GroupAdapter below, which builds the rows.
        adapter = new GroupAdapter();
        rvFilter.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFilter.setAdapter(adapter);
        FilterViewModel viewModel = getPresenter().viewModel;
        // Observing with the view's lifecycle ends the observer when the view is destroyed; each
        // emitted list replaces every row through setItems.
        viewModel.conditions.observe(getViewLifecycleOwner(), adapter::setItems);
        // Loading starts only after the observer is attached. The result arrives through
        // postValue, and the observer then applies it on the main thread.
        viewModel.loadConditions();
        btnConfirm.setOnClickListener(v -> openResult());
    }

    /**
     * Builds the result bundle from checked. For example, {"payWay": {"1": "A", "3": "C"},
     * "status": {}} gives a filter_select_map of {"payWay": "1,3"}, with values joined in the
     * order they were checked.
     */
    private void openResult() {
        HashMap<String, String> select = new HashMap<>();
        for (Map.Entry<String, Map<String, String>> e : checked.entrySet()) {
            // Groups with nothing checked are left out of filter_select_map, but they stay in
            // filter_check_map.
            if (!e.getValue().isEmpty()) {
                select.put(e.getKey(), String.join(",", e.getValue().keySet()));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_select_map", new SerializableMap<>(select));
        // The whole checked map is passed on, including the empty groups that binding created, so
        // the choice can be handed back to this page later.
        bundle.putSerializable("filter_check_map", new SerializableMap<>(checked));
        Router.getInstance().build("/page/accountbook/filter/result").withBundle(bundle).navigate(getContext());
        // The filter page closes once the result page has been started, so going back from the
        // result does not return here.
        getActivityCompact().finish();
    }

    /** One row a filter group: its name, then a check box an option. */
    private class GroupAdapter extends FilterMainItemAdapter {

        /**
         * Each row is a plain ViewHolder over the group layout; its views are looked up again on
         * every bind.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_book_filter_group, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every row is a filter group, so the view type is not consulted.
            TerminalType<Filter> group = getItem(position);
            ((TextView) holder.itemView.findViewById(R.id.account_book_filter_group_name)).setText(group.getName());
            LinearLayout options = holder.itemView.findViewById(R.id.account_book_filter_group_options);
            // Rows are reused, so the previous group's check boxes are removed before this group's
            // are added.
            options.removeAllViews();
            // computeIfAbsent gives every bound group an entry in checked, even an empty one. The
            // listeners below write into this same map object, so a ticked box updates checked
            // directly.
            Map<String, String> groupChecked = checked.computeIfAbsent(group.getType(), k -> new LinkedHashMap<>());
            // A group without options keeps its name and an empty options area.
            if (group.getList() == null) {
                return;
            }
            for (Filter option : group.getList()) {
                CheckBox box = new CheckBox(holder.itemView.getContext());
                box.setText(option.getName());
                // The box's state comes from checked, not from the view, so a row that is scrolled
                // away and bound again shows the same choice. It is set before the listener, so
                // restoring it does not write back into checked.
                box.setChecked(groupChecked.containsKey(option.getValue()));
                // Checking stores the option's value with its name, and unchecking removes it;
                // checking the same value twice just replaces the name.
                box.setOnCheckedChangeListener((button, isChecked) -> {
                    if (isChecked) {
                        groupChecked.put(option.getValue(), option.getName());
                    } else {
                        groupChecked.remove(option.getValue());
                    }
                });
                options.addView(box);
            }
        }

        /**
         * All four StateChecker methods return false for every value.
         */
        @Override
        public boolean hasGroup(int merchantGroup) {
            return false;
        }

        @Override
        public boolean hasMode(int mode) {
            return false;
        }

        @Override
        public boolean hasCode(int registerCode) {
            return false;
        }

        @Override
        public boolean hasState(int state) {
            return false;
        }
    }
}

/*
 * Builds the page from its arguments, then runs the search through the presenter's view model. The
 * typed keyword is written to the view model and a search is sent for page 1 with 20 results, and
 * the address LiveData feeds the adapter. A tapped row finishes the activity with that address as
 * the result. The city comes from the cached location and is read once, when the view is created.
 */
package com.brisatix.rennevel.widget.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.map.domain.model.AddressInfo;
import com.brisatix.ui.adapter.BaseAdapter;

import app.core.navigation.router.Router;
import app.location.LocationCache;
import app.map.abbr.AbbrMapConstants;
import app.map.abbr.AbbrMapPresenter;
import app.ui.state.paging.NoOpViewController;

/**
 * Address map page (route /page/abbr/map): shows the caller's title and right text (which opens
 * rightTextPath), searches the typed keyword in the last located city through
 * {@link AbbrMapPresenter}, lists the addresses found; the tapped one goes back as "addressInfo".
 */
public class AbbrMapFragment extends BaseRenneVelFragment<AbbrMapPresenter> {

    public static AbbrMapFragment newInstance() {
        return new AbbrMapFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.abbr_map_fragment, container, false);
        // Missing arguments become an empty Bundle, so the lookups below return null instead of
        // throwing.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        AbbrMapViewModel viewModel = getPresenter().viewModel;
        ((TextView) view.findViewById(R.id.abbr_map_title)).setText(arguments.getString("title"));
        TextView right = view.findViewById(R.id.abbr_map_right);
        right.setText(arguments.getString("rightTextDesc"));
        right.setOnClickListener(v -> Router.getInstance().open(getContext(), arguments.getString("rightTextPath")));
        AMapLocation location = LocationCache.getInstance().getLocation();
        // With no cached location the city value is left as it was; if it was never set, the
        // search uses an empty city name.
        if (location != null) {
            viewModel.getCity().setValue(location.getCity());
        }
        EditText keyword = view.findViewById(R.id.abbr_map_keyword);
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a search; returning false leaves any other
            // action to the default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            viewModel.getKeyword().setValue(v.getText().toString());
            // Every search asks for page 1 with 20 results, so a new keyword replaces the list
            // instead of adding to it.
            getPresenter().searchAddress(new NoOpViewController(), 20, 1);
            return true;
        });
        AddressAdapter adapter = new AddressAdapter();
        RecyclerView list = view.findViewById(R.id.abbr_map_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Observing with the view's lifecycle stops updates once the view is destroyed.
        viewModel.getAddresses().observe(getViewLifecycleOwner(), adapter::setData);
        return view;
    }

    private void choose(AddressInfo addressInfo) {
        Intent data = new Intent();
        data.putExtra(AbbrMapConstants.ExtraKey.ADDRESS_INFO_KEY, addressInfo);
        // The address travels as a Serializable extra under ADDRESS_INFO_KEY, and setResult must
        // come before finish for the caller to receive it.
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    /** One row an address: its title and its address; a tap chooses it. */
    class AddressAdapter extends BaseAdapter<AddressInfo> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.abbr_map_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AddressInfo addressInfo = getItem(position);
            ((TextView) holder.itemView.findViewById(R.id.abbr_map_item_title)).setText(addressInfo.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.abbr_map_item_address)).setText(addressInfo.getAddress());
            // The listener captures this row's AddressInfo and is set again each time the holder
            // is rebound.
            holder.itemView.setOnClickListener(v -> choose(addressInfo));
        }
    }
}

/*
 * Builds a one-tile sample page from the fragment arguments, with a missing bundle treated as
 * empty. The arguments pick a sample item, which then supplies the tile's title, its hint and icon
 * for the position, and its click listener. The item gets a shared listener that opens the image
 * picker, so every tile that uses it starts the same picker request. Values are read once in
 * onCreateView, so changed arguments need a new view.
 */
package com.brisatix.rennevel.ui.camera.sample;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.bumptech.glide.Glide;

import app.album.ImagePicker;
import app.camera.sample.SamplePhotoPresenter;
import app.camera.sample.item.BankCardSampleItem;
import app.camera.sample.item.SampleItem;
import app.camera.sample.item.StoreSampleItem;

/**
 * Sample photo page of the camera: shows the sample of the "photo_category" (a bank card when
 * "photo_from" is "from_bankcard", else the store photo at "photo_position") with its hint; its
 * tile picks the photo that {@link SamplePhotoPresenter} hands on.
 */
public class SamplePhotoFragment extends BaseRenneVelFragment<SamplePhotoPresenter> {

    public static SamplePhotoFragment newInstance() {
        return new SamplePhotoFragment();
    }

    @Override
    public SamplePhotoPresenter bindPresenter() {
        return new SamplePhotoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sample_photo_fragment, container, false);
        // An empty bundle keeps the reads below valid: position falls back to 0 and every string
        // read is null.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        int position = bundle.getInt("photo_position", 0);
        // Request code 10003 is what the screen receiving the picker's result must match. The
        // listener is handed to the item, which decides through getClickListener whether the tile
        // uses it.
        View.OnClickListener pick = v -> ImagePicker.from(requireActivity()).forResult(10003);
        // The constant is on the left, so a missing "photo_from" (null) selects the store sample
        // instead of throwing.
        SampleItem item = "from_bankcard".equals(bundle.getString("photo_from"))
                ? new BankCardSampleItem(bundle.getString("photo_category"), pick)
                : new StoreSampleItem(bundle.getString("photo_category"), pick);
        ((TextView) view.findViewById(R.id.sample_photo_title)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.sample_photo_item_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.sample_photo_hint)).setText(item.getHint(position));
        // The icon is either a drawable resource id (Integer) or an image address (String), so it
        // is typed as Object and checked below.
        Object icon = item.getIcon(position);
        ImageView iconView = view.findViewById(R.id.sample_photo_icon);
        // For a String, an empty or null value loads nothing, and the view keeps the layout's
        // image.
        if (icon instanceof Integer) {
            iconView.setImageResource((Integer) icon);
        } else if (!TextUtils.isEmpty((String) icon)) {
            // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
            // fragment goes away.
            Glide.with(this).load((String) icon).into(iconView);
        }
        view.findViewById(R.id.sample_photo_item).setOnClickListener(item.getClickListener(position));
        return view;
    }
}

package com.brisatix.rennevel.ui.camera.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventPhotoTake;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.util.rx.RxBus;
import com.bumptech.glide.Glide;

import java.io.File;

import app.camera.result.ResultPresenter;

/**
 * Camera result page: the photo at "camera_result_path"; retake closes the page (back to the
 * camera), use posts the photo with its "camera_result_location" as {@link EventPhotoTake} and
 * closes it. Its presenter, {@link ResultPresenter}, holds nothing of its own.
 */
public class ResultFragment extends BaseRenneVelFragment<ResultPresenter> {

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_result_fragment, container, false);
        File file = new File(getBundle().getString("camera_result_path"));
        AMapLocation location = getBundle().getParcelable("camera_result_location");
        Glide.with(this).load(file).into((ImageView) view.findViewById(R.id.camera_result_photo));
        view.findViewById(R.id.camera_result_retake).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.camera_result_use).setOnClickListener(v -> {
            RxBus.getDefault().post(new EventPhotoTake(file, 0, null).setLocation(location));
            requireActivity().finish();
        });
        return view;
    }
}

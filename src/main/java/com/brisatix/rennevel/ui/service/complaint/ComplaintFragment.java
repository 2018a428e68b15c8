/*
 * Feedback editor page that collects a text, a contact and photos and hands them to the
 * presenter's submit. Photos arrive through an RxBus EventPhotoTake subscription. The fragment
 * registers it when its view is made and drops it when the view is destroyed, so events only reach
 * it while tvPhotos exists. The add button asks the album only for the slots still free, and
 * onPhotoTaken enforces the cap a second time.
 */
package com.brisatix.rennevel.ui.service.complaint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventPhotoTake;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.util.rx.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback2.album.AlbumLauncher;
import app.complaint.ComplaintPresenter;
import app.complaint.service.ComplaintConstants;
import app.core.navigation.router.Router;
import app.route2.Routes;

/**
 * Feedback editor: the text, the contact and up to {@link ComplaintConstants#MAX_PHOTO_COUNT}
 * photos go to {@link ComplaintPresenter#submit}; the presenter posts the picked photos (request
 * 10003) back as {@link EventPhotoTake}.
 */
public class ComplaintFragment extends BaseRenneVelFragment<ComplaintPresenter> {

    public EditText etContent;
    public EditText etContact;
    public TextView tvPhotos;
    /** The picked photos, by their place in the picker's result. */
    public final List<File> photos = new ArrayList<>();

    public static ComplaintFragment newInstance() {
        return new ComplaintFragment();
    }

    @Override
    public ComplaintPresenter bindPresenter() {
        return new ComplaintPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complaint_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etContent = view.findViewById(R.id.et_feedback_content);
        etContact = view.findViewById(R.id.et_feedback_contact);
        tvPhotos = view.findViewById(R.id.tv_feedback_photos);
        // Asks for MAX_PHOTO_COUNT minus the photos already held. For example, if the cap were 3
        // and one photo were picked, the album would be opened for 2.
        view.findViewById(R.id.tv_feedback_add_photo).setOnClickListener(v -> AlbumLauncher.openAlbum(getActivityCompact(),
                false, ComplaintConstants.MAX_PHOTO_COUNT - photos.size(), 10003));
        // Submits a copy of the list, so photos picked after the tap do not change what the
        // presenter received.
        view.findViewById(R.id.tv_feedback_submit).setOnClickListener(v -> getPresenter().submit(etContent.getText().toString(),
                etContact.getText().toString(), new ArrayList<>(photos)));
        view.findViewById(R.id.tv_feedback_history).setOnClickListener(v -> Router.getInstance().to(Routes.FEEDBACK_HISTORY_PAGE).navigate());
        // Registers once per view. The matching unregister is in onDestroyView, so a recreated
        // view does not add a second registration.
        RxBus.getDefault().register(this);
    }

    @Subscribe
    public void onPhotoTaken(EventPhotoTake event) {
        // Photos beyond the cap are dropped silently, and the count text is left as it was.
        if (photos.size() < ComplaintConstants.MAX_PHOTO_COUNT) {
            photos.add(event.getFile());
            tvPhotos.setText(getString(R.string.feedback_photo_count, photos.size(), ComplaintConstants.MAX_PHOTO_COUNT));
        }
    }

    @Override
    public void onDestroyView() {
        RxBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

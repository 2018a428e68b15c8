package com.brisatix.rennevel.ui.service.complaint;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the feedback editor ("/page/feedback/editor", opened by the rate pop-up's complain
 * button): the fragment goes into contentFrame with the intent's extras.
 */
@Route(path = "/page/feedback/editor")
public class ComplaintActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        ComplaintFragment fragment = (ComplaintFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ComplaintFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.feedback_editor_title);
    }

    /**
     * The album is opened from this activity; its answer (request 10003) belongs to the page's
     * presenter, which posts the picked photos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}

package com.brisatix.rennevel.ui.setting.sound;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import java.util.function.Supplier;

import app.core.navigation.fragment.FragmentHelper;

/**
 * A page of the voice broadcast settings: it sets rennevel_activity and adds the page's fragment to
 * contentFrame with the intent's extras as its arguments. The router starts the page's sub-pages
 * from this activity, so their results are handed on to the fragment, whose presenter takes them.
 */
public class SoundPageActivity extends SimpleRenneVelActivity {

    /** Shows the page; a restored fragment is kept, so a recreation does not stack a second one. */
    public void hostPage(Supplier<? extends Fragment> newPage, String title) {
        setContentView(R.layout.rennevel_activity);
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            Fragment fragment = newPage.get();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(title);
        setLightTheme();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}

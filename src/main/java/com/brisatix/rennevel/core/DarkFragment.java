/*
 * Fragment base that tints the back icon and divider with R.color.cff and switches the toolbar and
 * status bar to the dark style once views are set up.
 */
package com.brisatix.rennevel.core;

import android.view.View;

import com.brisatix.rennevel.R;

import app.route.Presenter;

public abstract class DarkFragment<T extends Presenter> extends ArrowFragment<T> {

    @Override
    public void initViews(View parent) {
        super.initViews(parent);

        setBackIconColor(R.color.cff);
        toolbar.setDividerColor(R.color.cff);
        setDarkStyle();
    }

}

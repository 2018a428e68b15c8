/*
 * Fragment base that applies the light style once views are set up, tinting the back icon
 * R.color.c4a and the divider R.color.cd9.
 */
package com.brisatix.rennevel.core;

import android.view.View;

import com.brisatix.rennevel.R;

import app.route.Presenter;

public abstract class LightFragment<T extends Presenter> extends ArrowFragment<T> {

    @Override
    public void initViews(View parent) {
        super.initViews(parent);

        setBackIconColor(R.color.c4a);
        toolbar.setDividerColor(R.color.cd9);
        setLightStyle();
    }

}

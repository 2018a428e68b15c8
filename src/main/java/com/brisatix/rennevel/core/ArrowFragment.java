/*
 * Base for toolbar fragments whose back icon is ic_white_back tinted R.color.cff by default,
 * switching to R.color.c4a with a matching divider in light style.
 */
package com.brisatix.rennevel.core;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.brisatix.rennevel.R;

import app.route.Presenter;

public abstract class ArrowFragment<T extends Presenter> extends BaseFragment<T>{

	@Override
	public void initViews(View parent) {
		super.initViews(parent);
		// The toolbar is already bound here, because BaseFragment.onCreateView binds it before
		// calling initViews.
		setBackIconColor(R.color.cff);
	}

	@Override
	public void setLightStyle() {
		super.setLightStyle();
		setBackIconColor(R.color.c4a);
		toolbar.setDividerColor(R.color.cd9);
	}

	public void setBackIconRes(@DrawableRes int resId) {
		toolbar.setNavigationDrawableResource(resId);
	}

	public void setBackIconColor(@ColorRes int color) {
		// Always resets the drawable to ic_white_back before tinting, so it replaces any icon set
		// through setBackIconRes.
		toolbar.setNavigationIcon(R.drawable.ic_white_back, color);
	}

}

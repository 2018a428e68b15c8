/*
 * A LinearLayout usable wherever a Refreshable is expected; the constructors forward to the
 * three-argument one with default style 0, and refresh() is empty, leaving the layout's appearance
 * unchanged.
 */
package com.brisatix.rennevel.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ui.font.Refreshable;

public class SkinLinearLayout extends LinearLayout implements Refreshable {
	
	public SkinLinearLayout(Context context) {
		this(context, null);
	}
	
	public SkinLinearLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SkinLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void refresh() {
	
	}
}

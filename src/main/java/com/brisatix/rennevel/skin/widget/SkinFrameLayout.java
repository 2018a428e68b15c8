/*
 * A FrameLayout that can be handed to code expecting a Refreshable; its constructors chain down to
 * the three-argument form with default style attribute 0, and refresh() does nothing, so the
 * layout keeps no font or skin state.
 */
package com.brisatix.rennevel.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.font.Refreshable;

public class SkinFrameLayout extends FrameLayout implements Refreshable {
	
	public SkinFrameLayout(@NonNull Context context) {
		this(context, null);
	}
	
	public SkinFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SkinFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void refresh() {
	
	}
}

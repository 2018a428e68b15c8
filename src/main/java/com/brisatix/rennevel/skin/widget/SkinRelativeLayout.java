/*
 * A RelativeLayout that satisfies the Refreshable interface with an empty refresh(); each
 * constructor passes through to the three-argument one, defaulting the style attribute to 0.
 */
package com.brisatix.rennevel.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.font.Refreshable;

public class SkinRelativeLayout extends RelativeLayout implements Refreshable {
	
	public SkinRelativeLayout(Context context) {
		this(context, null);
	}
	
	public SkinRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void refresh() {
	
	}
}

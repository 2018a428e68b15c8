package com.brisatix.photoviewer.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo viewer's zoomable image view: pinch, double-tap and drag zoom from the PhotoView
 * library (uk.co.senab.photoview).
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

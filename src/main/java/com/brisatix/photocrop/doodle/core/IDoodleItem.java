package com.brisatix.photocrop.doodle.core;

import android.graphics.Canvas;

/** One drawn element (a stroke) of a doodle. */
public interface IDoodleItem {

    void draw(Canvas canvas);
}

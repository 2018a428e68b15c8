/*
 * Draws one free-hand stroke. The constructor fixes a round-capped stroke paint from the given
 * attributes, and draw paints whatever path was last set.
 */
package com.brisatix.photocrop.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.brisatix.photocrop.doodle.core.IDoodle;
import com.brisatix.photocrop.doodle.core.IDoodleItem;

/** A free-hand stroke: a path drawn with the item's paint attributes. */
public class DoodlePathItem implements IDoodleItem {

    private final IDoodle doodle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    /**
     * A null attrs, or attrs with no colour, keeps the paint's default width and colour.
     */
    public DoodlePathItem(IDoodle doodle, DoodlePaintAttrs attrs) {
        this.doodle = doodle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (attrs != null) {
            paint.setStrokeWidth(attrs.getStrokeWidth());
            if (attrs.getColor() != null) {
                attrs.getColor().config(paint);
            }
        }
    }

    public Path getPath() {
        return path;
    }

    /**
     * The path is kept by reference, so edits to it by the caller show on the next draw.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    public IDoodle getDoodle() {
        return doodle;
    }

    @Override
    public void draw(Canvas canvas) {
        // No stroke is drawn until a path has been set.
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}

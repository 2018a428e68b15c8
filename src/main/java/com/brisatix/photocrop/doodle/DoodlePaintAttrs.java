/*
 * Holds the width and colour a new doodle item copies into its paint; DoodlePathItem reads it only
 * when constructed, so later changes leave existing items unchanged.
 */
package com.brisatix.photocrop.doodle;

/** Stroke width and colour of one doodle item. */
public class DoodlePaintAttrs {

    private float strokeWidth;
    private DoodleColor color;

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public DoodleColor getColor() {
        return color;
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }
}

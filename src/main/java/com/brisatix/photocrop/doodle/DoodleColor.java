package com.brisatix.photocrop.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/** A doodle colour: either a plain ARGB colour or a bitmap shader (used for mosaic strokes). */
public class DoodleColor {

    private final int color;
    private final Bitmap bitmap;
    private final Matrix matrix;

    public DoodleColor(int color) {
        this.color = color;
        this.bitmap = null;
        this.matrix = null;
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this.color = 0;
        this.bitmap = bitmap;
        this.matrix = matrix == null ? null : new Matrix(matrix);
    }

    /** Applies this colour to the paint. */
    public void config(Paint paint) {
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (matrix != null) {
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
    }
}

package app.text.format;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.IconMarginSpan;

public class IconSpan extends IconMarginSpan {
    /**
     * Kept here so drawLeadingMargin can draw and measure the bitmap itself.
     */
    public Bitmap icon;

    /**
     * Constructs an IconMarginSpan from a Bitmap and an integer pad value.
     *
     * @param b   the Bitmap to attach to the span
     * @param pad the amount of padding in pixels to insert between
     *            the icon and the text
     */
    public IconSpan(Bitmap b, int pad) {
        super(b, pad);
        icon = b;
    }

    /**
     * Constructs an IconMarginSpan from a Bitmap.
     *
     * @param b   the Bitmap to attach to the span
     */
    public IconSpan(Bitmap b) {
        super(b);
        icon = b;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom, CharSequence text,
                                  int st, int en, boolean first, Layout layout) {

        // Assumes the text carrying this span is a Spanned; any other CharSequence throws
        // ClassCastException.
        Spanned spanned = (Spanned) text;
        int startOffset = spanned.getSpanStart(this);
        int line = layout.getLineForOffset(startOffset);
        int lineTop = layout.getLineTop(line);

        int marginX = x;
        // In right-to-left paragraphs x is the right edge, so the icon shifts left by its width.
        if (dir <0) {
            marginX = x - icon.getWidth();
        }

        // Drawn at the top of the line where the span starts.
        c.drawBitmap(icon, marginX, lineTop, p);
    }
}

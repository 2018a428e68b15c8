/*
 * Marks a stretch of text with a fixed colour and underline choice, and passes clicks on that text
 * to a listener.
 */
package app.util3;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable text span with its own color and optional underline.
 */
public class ClickableTextSpan extends ClickableSpan {

    public interface SpanClickListener {
        void onClick(View v);
    }

    private final int color;
    private final boolean underline;
    private final SpanClickListener listener;

    public ClickableTextSpan(int color, boolean underline, SpanClickListener listener) {
        this.color = color;
        this.underline = underline;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener the span still draws but clicks do nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    /**
     * Skipping super replaces ClickableSpan's link colour and forced underline with this span's
     * own settings.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}

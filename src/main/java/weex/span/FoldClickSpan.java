package weex.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The "more" text appended to folded rich text: drawn in the given colour without underline,
 * and tells its listener when tapped.
 */
public class FoldClickSpan extends ClickableSpan {

    public interface OnFoldClickListener {
        void onClick(View view);
    }

    public final int color;
    public final OnFoldClickListener listener;

    public FoldClickSpan(int color, OnFoldClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.bgColor = 0;
        ds.setUnderlineText(false);
    }
}

package app.util3;

import android.view.View;

/**
 * Click on the i-th keyword highlighted by {@link TextFormatter#highlightKeywords}.
 */
public interface OnKeywordClickListener {
    void onKeywordClick(View view, int index);
}

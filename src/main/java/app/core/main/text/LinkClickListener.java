package app.core.main.text;

import android.view.View;

import app.util3.OnKeywordClickListener;

/**
 * Click on the i-th link of a highlighted text (e.g. a protocol name in a consent text).
 */
public interface LinkClickListener extends OnKeywordClickListener {

    void onClick(View view, int index);

    @Override
    default void onKeywordClick(View view, int index) {
        onClick(view, index);
    }
}

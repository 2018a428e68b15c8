/*
 * Sets up a single-line text box whose keyboard shows a search action. That action, or a hardware
 * enter press, goes to onSearchClickListener with this view as the clicked view.
 */
package com.brisatix.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A one-line search box; the keyboard's search key (or enter) reaches the search click listener.
 */
public class WSearchView extends AppCompatEditText {

    /** Focus listener type pages pass to {@link #setOnFocusChangeListener}. */
    public interface OnSearchFocusChangeListener extends View.OnFocusChangeListener {
    }

    public View.OnClickListener onSearchClickListener;

    public WSearchView(Context context) {
        this(context, null);
    }

    public WSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener((v, actionId, event) -> {
            // Enter counts only in its ACTION_DOWN event, so the up event of the same press does
            // not search a second time.
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search && onSearchClickListener != null) {
                onSearchClickListener.onClick(WSearchView.this);
                // Returning true consumes the action; with no listener set, false lets the default
                // handling go ahead.
                return true;
            }
            return false;
        });
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        this.onSearchClickListener = listener;
    }
}

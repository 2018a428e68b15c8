package com.brisatix.ui.widget.passwordedittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The six-box password input of payment and manager-password dialogs.
 */
public class GridPasswordView extends RectPasswordView {

    /** Told of every change of the entered password, and when all boxes are filled. */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        super(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

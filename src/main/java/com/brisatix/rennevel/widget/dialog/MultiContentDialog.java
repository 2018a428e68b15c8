/*
 * Builds a rounded white card in code: a title, two body texts, an emphasised line and a row of
 * two equal-width buttons, each a TextView tagged with a resource id. Every part starts GONE.
 * setViewText finds a part by its id, sets the text, and shows the part only when the text is
 * non-empty, so callers reveal exactly the parts they fill. setViewOnClickListener attaches
 * handlers through the same ids, and tapping a part never closes the dialog by itself.
 */
package com.brisatix.rennevel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisatix.rennevel.R;

/**
 * Bill alert: title, a first text, an emphasised line, a second text and two buttons. Each part is
 * set by its id through {@link #setViewText(int, CharSequence)}; empty texts stay hidden.
 */
public class MultiContentDialog extends Dialog {

    public MultiContentDialog(Context context) {
        super(context);
        // This has to run before setContentView further down, since the window feature cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // There is no bottom padding, so the 48 dp button row reaches the card's bottom edge.
        root.setPadding(dp(20), dp(20), dp(20), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        TextView title = text(R.id.dialog_alert_bill_title, 17, 0xFF333333);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title, row(0));
        root.addView(text(R.id.dialog_alert_bill_content1, 14, 0xFF666666), row(dp(12)));
        TextView emphasis = text(R.id.dialog_alert_bill_emphasis, 16, 0xFFFF6A00);
        emphasis.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(emphasis, row(dp(8)));
        root.addView(text(R.id.dialog_alert_bill_content2, 14, 0xFF666666), row(dp(8)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);
        TextView btn0 = text(R.id.dialog_alert_bill_btn0, 16, 0xFF666666);
        btn0.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row into two equal halves, whatever the
        // label lengths.
        buttons.addView(btn0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView btn1 = text(R.id.dialog_alert_bill_btn1, 16, 0xFFFF6A00);
        btn1.setGravity(Gravity.CENTER);
        buttons.addView(btn1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The card width is four fifths of the screen width in pixels, using integer division:
            // 1080 px gives 1080 * 4 / 5 = 864 px.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(int id, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        // Each part stays hidden until setViewText gives it non-empty text. This includes both
        // buttons, so a button that is never given text never appears.
        view.setVisibility(View.GONE);
        return view;
    }

    private LinearLayout.LayoutParams row(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public void setViewText(int viewId, CharSequence text) {
        // findViewById searches the content set in the constructor. An id outside that content
        // returns null, and the call then does nothing.
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Null or empty text hides the part again, so a part that was shown can later be
            // removed.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setViewOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        // The new listener replaces any earlier one. A tap does not close the dialog, so the
        // handler has to call dismiss() itself.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}

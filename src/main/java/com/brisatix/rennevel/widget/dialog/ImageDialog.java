/*
 * Builds the whole layout in code in the constructor: a white rounded card stacked vertically with
 * the title, a 160 dp wide image, the detail text and a row of two equal-width buttons, in a
 * window sized to four fifths of the screen width. Setters fill in the parts afterwards. The
 * image, the detail and both buttons carry resource ids, so setViewOnClickListener can reach them;
 * the title has no id. All sizes are dp values turned into pixels by dp().
 */
package com.brisatix.rennevel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisatix.rennevel.R;

/**
 * Alert with a title, an image, a detail text and one or two buttons (btn0 on the left, shown only
 * once it has a text; btn1 on the right).
 */
public class ImageDialog extends Dialog {

    public final TextView titleView;
    public final ImageView imageView;
    public final TextView detailView;
    public final TextView btn0;
    public final TextView btn1;

    public ImageDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature requested after content is set
        // causes an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(0, dp(20), 0, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The window background is made transparent further down, so these rounded corners show.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setId(R.id.dialog_alert_image_view);
        // With adjustViewBounds the height follows the image's aspect ratio at the fixed width;
        // for example, a 2:1 image 160 dp wide is 80 dp tall.
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(160),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.topMargin = dp(16);
        root.addView(imageView, imageParams);

        detailView = new TextView(context);
        detailView.setId(R.id.dialog_alert_image_detail);
        detailView.setTextColor(0xFF666666);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        detailView.setPadding(dp(20), 0, dp(20), 0);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = dp(16);
        root.addView(detailView, detailParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        buttonsParams.topMargin = dp(20);
        root.addView(buttons, buttonsParams);

        btn0 = button(R.id.dialog_alert_image_btn0, 0xFF666666);
        // While btn0 is gone, btn1 holds the only weight and takes the whole row.
        btn0.setVisibility(View.GONE);
        buttons.addView(btn0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        btn1 = button(R.id.dialog_alert_image_btn1, 0xFFFF6A00);
        buttons.addView(btn1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The width is 4/5 of the screen in pixels, multiplied before the integer division:
            // 1080 px gives 864 px.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(int id, int color) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        return button;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result: dp(8) at density
     * 1.5 is 12, and dp(20) at 2.75 is 55.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the title view, so it leaves no blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDetailText(CharSequence detail) {
        detailView.setText(detail);
    }

    /**
     * image is a URL, a drawable resource id, or anything else Glide can load.
     */
    public void loadImage(Object image) {
        imageView.setVisibility(View.VISIBLE);
        // An Integer is set directly as a drawable resource without going through Glide; anything
        // else, a URL included, is handed to Glide.
        if (image instanceof Integer) {
            imageView.setImageResource((Integer) image);
        } else {
            Glide.with(getContext()).load(image).into(imageView);
        }
    }

    public void setBtn0Text(CharSequence text) {
        btn0.setText(text);
        // Setting a text is what makes btn0 appear, which splits the row into two halves.
        btn0.setVisibility(View.VISIBLE);
    }

    public void setBtn1Text(CharSequence text) {
        btn1.setText(text);
        btn1.setVisibility(View.VISIBLE);
    }

    public void setViewOnClickListener(int viewId, View.OnClickListener listener) {
        // Looks the id up in the dialog's content; an id that is not in this layout is ignored and
        // nothing is thrown.
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}

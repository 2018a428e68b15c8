/*
 * Shows an icon-and-text row whose icon, text and background come from the brisatix attributes
 * when the view is inflated from XML. The text can be changed later through setText.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisatix.rennevel.R;

import app.text.format.Marker;

public class WITView extends RelativeLayout implements Marker {


    @BindView(R.id.widget_icon_text_view_text) public TextView tvText;
    @BindView(R.id.widget_icon_text_view_icon) public ImageView imgIcon;
    @BindView(R.id.widget_icon_text_view_layout) public LinearLayout layoutWIT;

    /**
     * Nothing is inflated here, so the bound fields stay null and setText would throw.
     */
    public WITView(Context context) {
        super(context);

    }

    public WITView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.widget_icon_text_view, this, true);
        // Binding must come before the attribute reads below, which write into the bound views.
        ButterKnife.bind(this, root);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.brisatix);
        // Attributes are read by position in the brisatix array, not by R.styleable constant, so
        // these positions must match that array. The -1 defaults are never used, since each read
        // follows hasValue.
        if (typedArray.hasValue(11)) {
            imgIcon.setImageResource(typedArray.getResourceId(11, -1));
        }
        if (typedArray.hasValue(4)) {
            tvText.setText(typedArray.getString(4));
        }
        if (typedArray.hasValue(8)) {
            // The background goes on the inner layout, not on this view itself.
            layoutWIT.setBackgroundResource(typedArray.getResourceId(8, -1));
        }
        // The array is recycled only after every read above.
        typedArray.recycle();
    }

    /**
     * Replaces only the text, and leaves the icon and background as set by the attributes.
     */
    public void setText(String text) {
        tvText.setText(text);
    }
}

/*
 * Holds one rich-text row and exposes its QMUISpanTouchFixTextView, which is looked up once at
 * construction so binding does not search the view tree again.
 */
package com.brisatix.rennevel.ui.uncategorized.richtext;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.qmui.QMUISpanTouchFixTextView;

import org.jetbrains.annotations.NotNull;

public class RichTextViewViewHolder extends RecyclerView.ViewHolder {

    public QMUISpanTouchFixTextView textView;

    public RichTextViewViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        // Null if the inflated row has no R.id.text view.
        textView = itemView.findViewById(R.id.text);
    }

    public QMUISpanTouchFixTextView getTextView() {
        return textView;
    }
}

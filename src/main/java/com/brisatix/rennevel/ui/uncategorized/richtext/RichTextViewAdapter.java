/*
 * Binds each paragraph string to a text row and turns the keywords in highlights into clickable
 * spans. The activity fills the data and both keyword lists before setting the adapter. On bind, a
 * click on keyword index i opens highlightLinks entry i through ExternalAppLauncher.
 */
package com.brisatix.rennevel.ui.uncategorized.richtext;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.qmui.QMUISpanTouchFixTextView;
import com.brisatix.ui.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.webview.js.ExternalAppLauncher;
import app.util3.TextFormatter;

import org.jetbrains.annotations.NotNull;

public class RichTextViewAdapter extends BaseAdapter<String> {
    /**
     * Parallel to highlightLinks by index; both lists only grow, so each add call appends after
     * the earlier entries.
     */
    public final List<String> highlights = new ArrayList<>();
    public final List<String> highlightLinks = new ArrayList<>();

    public void addHighlights(List<String> list) {
        if (list != null) {
            highlights.addAll(list);
        }
    }

    public void addHighlightLinks(List<String> list) {
        if (list != null) {
            highlightLinks.addAll(list);
        }
    }

    @Override
    public boolean isSpecialPosition(int i) {
        return false;
    }

    @NonNull
    @NotNull
    @Override
    public RichTextViewViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return new RichTextViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rich_text, null));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        RichTextViewViewHolder richTextHolder = (RichTextViewViewHolder) holder;
        final String data = getData().get(position);
        QMUISpanTouchFixTextView textView = richTextHolder.getTextView();
        textView.resetTouchState();
        // Null or empty paragraphs are set as plain text without going through the keyword
        // formatter.
        if (TextUtils.isEmpty(data)) {
            textView.setText(data);
        }else{
            // Clicking a highlighted keyword opens the link at the same index
            textView.setText(TextFormatter.highlightKeywords(textView, data, highlights, (view, index) -> {
                // With fewer links than keywords, clicks on the keywords past the last link do
                // nothing; for example, 3 keywords and 2 links leave index 2 with no action.
                if (index < highlightLinks.size()) {
                    ExternalAppLauncher.openExternalApp(textView.getContext(), highlightLinks.get(index));
                }
            }));
        }
    }
}

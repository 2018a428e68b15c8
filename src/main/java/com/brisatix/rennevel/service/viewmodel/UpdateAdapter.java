/*
 * RecyclerView adapter that shows each string of a list as a numbered line of grey text, one plain
 * TextView per row built in code without a layout file. The constructor keeps the list it is
 * given, so getItemCount and onBindViewHolder read that same list.
 */
package com.brisatix.rennevel.service.viewmodel;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "what's new" lines of the update dialog, one numbered line each.
 */
public class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.LineHolder> {

    public final Context context;
    public final List<String> items;

    public UpdateAdapter(Context context, List<String> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = items != null ? items : new ArrayList<String>();
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF666666);
        textView.setLineSpacing(0, 1.2f);
        // Turns 4 dp into pixels with the screen's display metrics; at a density of 2.0 this gives
        // 8 px above and 8 px below each line.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        return new LineHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        // Positions start at 0, so the numbering adds 1: position 2 holding "Faster login" shows
        // "3. Faster login".
        holder.textView.setText((position + 1) + ". " + items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LineHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public LineHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}

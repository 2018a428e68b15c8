/*
 * Text helpers for TextView. formatText rewrites a view's text into explicit lines. For styled
 * text, each '#' becomes a line break. For plain text, a newline is inserted wherever the next
 * character would overflow the view's inner width, measured with the view's own Paint.
 * highlightKeywords attaches a clickable span to each occurrence of each keyword and reports
 * clicks with the keyword's list index.
 */
package app.util3;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brisatix.app.R;

import java.util.List;

import com.brisatix.util.collection.CollectionUtils;
import app.text.touch.TouchableSpan;

public class TextFormatter {

    public static CharSequence formatText(TextView textView) {
        CharSequence charSequence = textView.getText();
        if (charSequence instanceof Spanned) {
            SpannableStringBuilder sd = new SpannableStringBuilder(charSequence);
            // Each '#' between pieces is deleted and replaced by "\n", and position moves past it.
            // For "a##b" the pieces are "a", "" and "b", giving "a\n\nb". split drops trailing
            // empty pieces, so a trailing '#' is left for the check below; "a#b#" becomes "a\nb#"
            // here.
            if (sd.toString().contains("#")) {
                String[] contents = sd.toString().split("#");
                for (int i = 0, position = 0; i < contents.length; i++) {
                    if (i != contents.length - 1) {
                        sd.delete(position + contents[i].length(),
                                position + contents[i].length() + 1);
                        sd.insert(position + contents[i].length(), "\n");
                        position += contents[i].length() + 1;
                    }
                }
            }
            // Removes just one trailing '#', turning "a\nb#" into "a\nb".
            if (sd.toString().endsWith("#")) {
                sd.delete(sd.toString().length() - 1, sd.toString().length());
            }
            return sd;
        }
        String content = textView.getText().toString();
        Paint textPaint = textView.getPaint();
        // Before layout getWidth is 0, so this is negative. Each character then lands on its own
        // line through the lineWidth == charWidth case.
        float drawAreaWidth = textView.getWidth()
                - textView.getPaddingLeft()
                - textView.getPaddingRight();

        // Carriage returns are stripped so "\r\n" splits like "\n". split also drops trailing
        // empty lines.
        String[] contents = content.replaceAll("\r", "").split("\n");

        StringBuilder formatContent = new StringBuilder();
        for (String singleLine : contents) {
            float measureWidth = textPaint.measureText(singleLine);
            if (measureWidth <= drawAreaWidth) {
                formatContent.append(singleLine);
            } else {
                float lineWidth = 0;

                for (int i = 0; i != singleLine.length(); ++i) {

                    char ch = singleLine.charAt(i);

                    float charWidth = textPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    // A character wider than the whole line is kept on its own line
                    if (lineWidth <= drawAreaWidth || lineWidth == charWidth) {
                        formatContent.append(ch);
                    } else {
                        formatContent.append("\n");
                        lineWidth = 0;
                        // Re-reads the same character so it opens the new line with width counted
                        // from zero. With a width of 10 and 4-wide characters, "abc" gives a=4,
                        // b=8 and c=12, so the result is "ab\nc".
                        --i;
                    }
                }
            }
            // Every source line, including the last, gets a newline here; the check below may
            // remove the final one.
            formatContent.append("\n");
        }
        // The final newline is kept only when the text split above ends with one.
        if (!content.replaceAll("\r", "").endsWith("\n")) {
            formatContent.deleteCharAt(formatContent.length() - 1);
        }
        return formatContent;
    }

    /**
     * Each keyword is searched with indexOf, starting from the end of its previous match, so its
     * occurrences never overlap each other. Different keywords may still span the same text.
     */
    public static SpannableString highlightKeywords(TextView textView, final String content, List<String> keywords, final OnKeywordClickListener listener) {
        SpannableString spannableString = new SpannableString(content);
        // Returns the plain text unchanged when there are no keywords.
        if(CollectionUtils.isEmpty(keywords)){
            return spannableString;
        }
        for (int i = 0; i < keywords.size(); i++) {
            int start = 0;
            // Skipped because an empty keyword matches at start with end == start, so start would
            // never advance.
            if (keywords.get(i).isEmpty()) {
                continue;
            }
            while ((start = content.indexOf(keywords.get(i),start)) > -1) {
                int end = start + keywords.get(i).length();
                // A per-match final copy, so the click callback can capture the index of the
                // keyword this span belongs to.
                final int keywordIndex = i;
                spannableString.setSpan(
                    new TouchableSpan(
                        ContextCompat.getColor(textView.getContext(), R.color.cd9),
                        ContextCompat.getColor(textView.getContext(), R.color.cd9),
                        ContextCompat.getColor(textView.getContext(),com.brisatix.ui.R.color.transparent),
                        ContextCompat.getColor(textView.getContext(),com.brisatix.ui.R.color.transparent)) {
                        @Override
                        public void onSpanClicked(View widget) {
                            if (listener != null) {
                                listener.onKeywordClick(widget, keywordIndex);
                            }
                        }
                    },
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }
        return spannableString;
    }
}

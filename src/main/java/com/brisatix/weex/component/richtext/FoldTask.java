/*
 * Runs on the host view's thread after setRichText has measured the text. When folding is on and
 * the text lays out to more than mMaxLines lines, it cuts the text after line mMaxLines,
 * re-applies the rule spans and appends the clickable fold text. It then always schedules
 * LayoutPositionTask 100 ms later, which may in turn schedule PaddingUpdateTask.
 */
package com.brisatix.weex.component.richtext;

import android.text.Spannable;
import android.text.SpannableString;

import com.taobao.weex.bridge.WXBridgeManager;

import java.util.List;

import weex.log.LogRouter;
import weex.span.FoldClickSpan;

public class FoldTask implements Runnable {

    public final WSRichText richText;
    /**
     * Beans were computed against the full text; their offsets stay valid for the truncated text
     * because it is a prefix starting at index 0.
     */
    public final List beans;
    public final WXBridgeManager bridgeManager;

    public FoldTask(WSRichText richText, List richBeans, WXBridgeManager bridgeManager) {
        this.richText = richText;
        this.beans = richBeans;
        this.bridgeManager = bridgeManager;
    }

    @Override
    public void run() {
        if (richText.canFold && richText.mMaxLines > 0) {
            int lineCount = richText.getHostView().getLineCount();
            LogRouter.log("RichText >>> id = %d, lineCount = %s", richText.mInstanceId, lineCount);

            // When folding, setRichText allowed mMaxLines + 1 lines, so a count above mMaxLines
            // means the text overflows, and the extra line leaves room for the fold text.
            if (lineCount > richText.mMaxLines) {
                float lineRight = richText.getHostView().getLayout().getLineRight(richText.mMaxLines - 1);

                CharSequence subContent = richText.getHostView().getText().subSequence(0,
                        richText.getHostView().getLayout().getLineEnd(richText.mMaxLines - 1));
                // 末行未占满且不以换行结尾时补一个换行，让折叠文字另起一行
                if (lineRight < richText.getHostView().getLayout().getWidth() && !subContent.toString().endsWith("\n")) {
                    subContent = subContent + "\n";
                }
                LogRouter.log("RichText >>> id = %d, subContent = %s", richText.mInstanceId, subContent);

                // The truncated text is passed as a plain String, so its spans are rebuilt from
                // the beans; beans past the cut are skipped or clipped.
                SpannableString span = richText.getRichTextSpannableString(subContent.toString(), beans);
                richText.getHostView().setText(span);

                SpannableString ellipsisString = new SpannableString(richText.mEllipsisText);

                ellipsisString.setSpan(new FoldClickSpan(richText.mEllipsisColor, new MoreClickListener(this)), 0,
                        richText.mEllipsisText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                richText.getHostView().append(ellipsisString);
            }
        }

        richText.getHostView().postDelayed(new LayoutPositionTask(this), 100);
    }
}

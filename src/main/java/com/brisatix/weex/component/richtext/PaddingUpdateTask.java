/*
 * Last step of the fold chain: it replaces the parent view's top padding with the measured rich
 * text height and keeps the other padding sides. It then asks the text view to lay out and redraw.
 */
package com.brisatix.weex.component.richtext;

import android.view.ViewGroup;

import weex.log.LogRouter;

public class PaddingUpdateTask implements Runnable {

    public final LayoutPositionTask layoutTask;
    public final ViewGroup view;

    public PaddingUpdateTask(LayoutPositionTask layoutTask, ViewGroup view) {
        this.layoutTask = layoutTask;
        this.view = view;
    }

    @Override
    public void run() {
        LogRouter.log("RichText after position >>> id = %d, top = %s", layoutTask.foldTask.richText.mInstanceId,
                layoutTask.foldTask.richText.getHostView().getTop());
        // The padding is set, not added, so running this again with the same height leaves it
        // unchanged.
        view.setPadding(view.getPaddingLeft(),
                layoutTask.foldTask.richText.mRichTextHeight,
                view.getPaddingRight(),
                view.getPaddingBottom());

        layoutTask.foldTask.richText.getHostView().requestLayout();
        layoutTask.foldTask.richText.getHostView().invalidate();
    }
}

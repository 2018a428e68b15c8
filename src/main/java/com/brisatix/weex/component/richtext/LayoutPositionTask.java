/*
 * Acts only when the Weex layout still has zero height and text is set. In that case it sets the
 * component's bottom edge to the measured height through the bridge and logs the resulting
 * position. It then runs PaddingUpdateTask 150 ms later on the parent's view; otherwise it does
 * nothing.
 */
package com.brisatix.weex.component.richtext;

import android.view.ViewGroup;

import com.taobao.weex.dom.CSSShorthand;

import weex.log.LogRouter;

public class LayoutPositionTask implements Runnable {
    public final FoldTask foldTask;

    public LayoutPositionTask(FoldTask foldTask) {
        this.foldTask = foldTask;
    }

    @Override
    public void run() {
        if (foldTask.richText.getLayoutHeight() == 0 && foldTask.richText.text != null) {
            foldTask.bridgeManager.setPosition(foldTask.richText.getInstanceId(), foldTask.richText.getRef(), CSSShorthand.EDGE.BOTTOM, foldTask.richText.mRichTextHeight);

            LogRouter.log("RichText layout position >>> id = %d, left = %s, top = %s, right = %s, bottom = %s", foldTask.richText.mInstanceId,
                    foldTask.richText.getLayoutPosition().getLeft(), foldTask.richText.getLayoutPosition().getTop(),
                    foldTask.richText.getLayoutPosition().getRight(), foldTask.richText.getLayoutPosition().getBottom());

            ViewGroup viewGroup = foldTask.richText.getParent().getRealView();
            // The padding task changes the parent's real view, not the text view.
            viewGroup.postDelayed(new PaddingUpdateTask(LayoutPositionTask.this, viewGroup), 150);
        }
    }
}

/*
 * Click handler for the fold text that FoldTask appends: it fires the moreClick event on the rich
 * text component, then reports the click to the analytics click tracker.
 */
package com.brisatix.weex.component.richtext;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import weex.span.FoldClickSpan;

public class MoreClickListener implements FoldClickSpan.OnFoldClickListener {

    public final FoldTask foldTask;

    public MoreClickListener(FoldTask foldTask) {
        this.foldTask = foldTask;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        foldTask.richText.fireEvent(WSRichText.MORE_CLICK);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Opens AgreeMentActivity for a privacy-policy link, passing the page URL under "web_intent" and
 * the title under "title_name". A failure to start the activity is caught and printed. The click
 * is tracked for analytics in either case.
 */
package com.callenex.onelogin.sdk.ui;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyClickListener implements View.OnClickListener {
    public String url;
    public String title;
    public OneLoginPageActivity activity;

    public PrivacyClickListener(OneLoginPageActivity activity,String url,String title){
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            Intent intent = new Intent(activity, AgreeMentActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start request go through even without a task
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_intent",url);
            intent.putExtra("title_name",title);
            activity.startActivity(intent);
         }catch (Exception e){
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

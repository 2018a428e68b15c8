/*
 * Implements PageTrackConfig: initialize registers PageStayTracker with the application, each page
 * is named by its WorkflowRegistry workflow id, and the ids "workflow_id_home", "http" and "weex"
 * are excluded from tracking.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;

import o.e0.d0.tracking.PageStayTracker;
import o.e0.d0.tracking.PageTrackConfig;
import workflow.core.WorkflowRegistry;

public class TrackingDelegate implements PageTrackConfig {

    @Override
    public void initialize(Application app) {
        PageStayTracker.getInstance().register(app);
    }

    @Override
    public String getPageName(Activity activity) {
        return WorkflowRegistry.getWorkflowId(activity);
    }

    @Override
    public boolean isTrackable(String pageId) {
        return !pageId.equals("workflow_id_home") && !pageId.equals("http") && !pageId.equals("weex");
    }
}

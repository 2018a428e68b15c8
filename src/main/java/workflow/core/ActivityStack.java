/*
 * Keeps an ordered list of tracked activities by listening to application lifecycle callbacks,
 * with the oldest first and the newest last, and answers workflow queries against it. The workflow
 * lookups read the WORKFLOW_ID string extra from each activity's launch intent and skip activities
 * that lack it. Creating an activity moves it to the end of the list and has WorkflowRegistry tag
 * its intent; destroying it removes it. register must run before tracking starts, so activities
 * created earlier are never in the list. WorkflowRegistry relies on the entry just below the top
 * and on finishWorkflowActivities to return to an earlier workflow.
 */
package workflow.core;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared tracker, created lazily by getInstance and returned on every later call.
     */
    public static volatile ActivityStack instance = null;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    /**
     * Static list shared by all instances: index 0 is the oldest tracked activity and the last
     * index is the newest. Each constructor call replaces it with an empty list.
     */
    public static LinkedList<Activity> activities;

    public ActivityStack() {
        activities = new LinkedList<>();
    }

    /**
     * 从上到下找到workflow1,关闭与workflow1之间的所有activity
     */
    public void finishWorkflowActivities(String targetWorkflow, boolean contains) {
        List<Activity> toDestroyList = new ArrayList<>();

        boolean isFound = false;
        // With contains false the walk starts one below the top, so the newest activity is never
        // finished; with fewer than two entries the loop then does not run. Only activities
        // carrying a different workflow id are collected; those without an id are passed over and
        // stay open.
        int index = contains ? activities.size() - 1 : activities.size() - 2;
        for (int i = index; i >= 0; i--) {
            Activity activity = activities.get(i);
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle == null || !bundle.containsKey(WorkflowKeys.Extras.WORKFLOW_ID)) {
                continue;
            }
            String workflowFromStack = bundle.getString(WorkflowKeys.Extras.WORKFLOW_ID);
            if (TextUtils.equals(targetWorkflow, workflowFromStack)) {
                isFound = true;
                break;
            } else {
                toDestroyList.add(activity);
            }
        }

        // Nothing is finished unless the target was found, so an unknown id leaves the stack
        // untouched. Example: for stack A(w1), B(w2), C(no id), D(w3), target w1 and contains
        // true, D and B are collected and finished, while A and C stay; removal from the list
        // happens here rather than waiting for onActivityDestroyed.
        if (isFound) {
            for (Activity destroyActivity : toDestroyList) {
                destroyActivity.finish();
                activities.remove(destroyActivity);
            }
        }
    }

    /**
     * Returns the newest activity whose workflow id equals key, or null if none does.
     */
    public Activity findActivityByWorkflowId(String key) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            Bundle bundle = activity.getIntent().getExtras();

            if (bundle == null || !bundle.containsKey(WorkflowKeys.Extras.WORKFLOW_ID)) {
                continue;
            }

            String workflowId = bundle.getString(WorkflowKeys.Extras.WORKFLOW_ID);
            if (TextUtils.equals(key, workflowId)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * Compares simple class names only, so same-named classes from different packages match, and
     * the search starts from the oldest entry.
     */
    public Activity findActivityByClass(Class activityClass) {
        for (Activity activity : activities) {
            if (activityClass.getSimpleName().equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }

        return null;
    }

    public Activity getRootActivity() {
        // Throws NoSuchElementException when no activity is tracked.
        return activities.getFirst();
    }

    /**
     * The entry directly under the current top, or null with fewer than two entries.
     */
    public Activity getPreviousActivity() {
        if (activities.size() >= 2) {
            return activities.get(activities.size() - 2);
        }
        return null;
    }

    public Activity getAliveActivity() {
        if (!activities.isEmpty()) {
            // Scans from the newest entry; below API 17 (JELLY_BEAN_MR1), where
            // Activity.isDestroyed does not exist, only isFinishing decides liveness.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                // 该Activity未被Destroy才算是存活
                if (activity != null && !activity.isFinishing()
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Only activities created after this call enter the list; WorkflowRegistry.init calls it.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean hasWorkflow(String workflowId) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            Bundle bundle = activity.getIntent().getExtras();

            if (bundle == null || !bundle.containsKey(WorkflowKeys.Extras.WORKFLOW_ID)) {
                continue;
            }

            if (TextUtils.equals(workflowId, bundle.getString(WorkflowKeys.Extras.WORKFLOW_ID))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks only at the entry directly under the top; false with fewer than two entries or when
     * that entry has no workflow id.
     */
    public boolean isPreviousWorkflow(String workflowId) {
        if (activities.size() >= 2) {
            Activity activity = activities.get(activities.size() - 2);
            Bundle bundle = activity.getIntent().getExtras();

            if (bundle == null || !bundle.containsKey(WorkflowKeys.Extras.WORKFLOW_ID)) {
                return false;
            }

            return TextUtils.equals(workflowId, bundle.getString(WorkflowKeys.Extras.WORKFLOW_ID));
        }

        return false;
    }

    /**
     * Keeps each activity once: an absent one is appended, a present one that is not last is moved
     * to the end, and one already last is left alone. Matching uses Activity.equals.
     */
    public void moveToTop(Activity target) {
        if (activities.contains(target)) {
            if (!activities.getLast().equals(target)) {
                activities.remove(target);
                activities.addLast(target);
            }
        } else {
            activities.addLast(target);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Puts the new activity on top, then has WorkflowRegistry write its registered workflow id
        // into the launch intent, which the workflow lookups here read.
        moveToTop(activity);
        WorkflowRegistry.injectWorkflowId(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity already removed by finishWorkflowActivities is simply not found again.
        activities.remove(activity);
    }
}

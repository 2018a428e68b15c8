/*
 * Holds static registries that map workflow ids to activity classes and to intent-building
 * adapters, plus staged parameters, and uses them with ActivityStack to navigate back to a chosen
 * workflow. init starts activity tracking and invokes loader methods found by name, passing in the
 * class maps to fill. registerWorkflow and the adapter methods add entries at run time and keep
 * the first registration of an id, while bindWorkflow overwrites it. setBackWorkflow records the
 * target on the current activity's intent and trims the stack. navigateBack later reads those
 * extras and either finishes back to the activity below or launches a new one.
 */
package workflow.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.brisatix.workflow.R;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.device.ui.IntentUtils;
import app.util.log.AppLog;

public class WorkflowRegistry {

    /**
     * Maps a workflow id to its adapter; navigateBack consults it before the activity maps.
     */
    public static Map<String, WorkflowAdapter> adapters = new HashMap<>();

    public static Map<String, Class<? extends Activity>> workflowActivities = new HashMap<>();
    /**
     * Reverse map from activity class to workflow id, used by injectWorkflowId to tag intents;
     * registerWorkflow and bindWorkflow do not update it.
     */
    public static Map<Class<? extends Activity>, String> activityWorkflows = new HashMap<>();
    /**
     * Parameters staged by putParams, keyed by workflow id, until setBackWorkflow merges and
     * removes them or removeParams drops them.
     */
    public static Map<String, Map<String, Object>> workflowParams = new HashMap<>();


    public static volatile boolean isInit = false;

    public static Map<String, Object> getParams(String workflowId) {
        // An absent id yields a new empty map that is not stored, so writing to it stages nothing;
        // an id mapped to null returns null.
        return workflowParams.containsKey(workflowId) ? workflowParams.get(workflowId) : new HashMap<String, Object>();
    }

    public static String getWorkflowId(Activity activity) {
        Intent intent = activity.getIntent();
        // Null when the intent has no string under WORKFLOW_ID.
        return intent.getStringExtra(WorkflowKeys.Extras.WORKFLOW_ID);
    }

    public static String getActivityWorkflowId(Class<? extends Activity> clazz) {
        if (clazz != null) {
            // Exact class lookup, so a subclass of a registered activity is not found.
            return activityWorkflows.get(clazz);
        }
        return null;
    }

    /**
     * Collects the ids this adapter claims that are not yet in adapters, so an id keeps its first
     * adapter; the caller must merge the result. If workflowIds throws, the exception is printed
     * and the map holds what was collected before the failure.
     */
    public static HashMap<String, WorkflowAdapter> loadAdapter(WorkflowAdapter adapter) {
        HashMap<String, WorkflowAdapter> workflowAdapters = new HashMap<>();
        try {
            List<String> ids = adapter.workflowIds();
            if (ids != null && !ids.isEmpty()) {
                for (String id : ids) {
                    if (!hasAdapter(id)) {
                        workflowAdapters.put(id, adapter);
                        AppLog.error(">>> Workflow >>> register workflow adapter success >>> %s", id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workflowAdapters;
    }

    public static HashMap<String, WorkflowAdapter> loadAdapterClass(Class adapterClass) {
        HashMap<String, WorkflowAdapter> workflowAdapters = new HashMap<>();
        try {
            // Needs a no-argument constructor that can be invoked; if instantiation fails, the
            // exception is printed and an empty map is returned.
            WorkflowAdapter adapter = (WorkflowAdapter) adapterClass.getDeclaredConstructor().newInstance();
            List<String> ids = adapter.workflowIds();
            if (ids != null && !ids.isEmpty()) {
                for (String id : ids) {
                    if (!hasAdapter(id)) {
                        workflowAdapters.put(id, adapter);
                        AppLog.error(">>> Workflow >>> register workflow adapter success >>> %s", id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workflowAdapters;
    }

    public static void init(Application application) {
        // isInit guards repeated calls, but it is set after the try even when a step threw, so a
        // failed init is not retried.
        if (!isInit) {
            AppLog.debug(">>> workflow >>> init start.");
            try {
                ActivityStack activityStack = ActivityStack.getInstance();
                // Tracking starts before the maps are loaded, so activities created from here on
                // enter ActivityStack.
                activityStack.register(application);
                //noinspection rawtypes
                Class workflowClazz = Class.forName("com.brisatix.workflow.WorkflowRegister");
                Method method = workflowClazz.getDeclaredMethod("loadIntoWorkflow", new Class[]{Map.class});
                // The static loader methods receive the live maps and fill them in place; a
                // missing class or method throws and skips every later step, including the adapter
                // loader.
                method.invoke(null, workflowActivities);
                method = workflowClazz.getDeclaredMethod("loadIntoActivity", new Class[]{Map.class});
                method.invoke(null, activityWorkflows);

                //noinspection rawtypes
                Class workflowAdapterClazz = Class.forName("com.brisatix.workflow.WorkflowAdapterRegister");
                method = workflowAdapterClazz.getDeclaredMethod("loadAdapter", new Class[0]);
                method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.debug(">>> workflow >>> init over.");
            isInit = true;
        }
    }

    public static boolean hasWorkflowActivity(String workflowId) {
        return workflowActivities.containsKey(workflowId);
    }

    public static boolean hasAdapter(String workflowId) {
        return adapters.containsKey(workflowId);
    }

    /**
     * Returns true when it finished back to the activity below or started a new one; returns false
     * when the intent has no extras, carries no back key, or no target resolves.
     */
    public static boolean navigateBack(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return false;
        }

        String workflowId = null;
        Map<String, Object> params = null;
        // BACK_WORKFLOW_ID marks a target that was not in the stack, so it goes straight to intent
        // building; its params are null when none were stored.
        if (bundle.containsKey(WorkflowKeys.Extras.BACK_WORKFLOW_ID)) {
            workflowId = bundle.getString(WorkflowKeys.Extras.BACK_WORKFLOW_ID);
            //noinspection unchecked
            params = (Map<String, Object>) bundle.getSerializable(WorkflowKeys.Extras.BACK_WORKFLOW_PARAMS);
        } else if (bundle.containsKey(WorkflowKeys.Extras.BACK_WORKFLOW_ID_EXIST)) {
            workflowId = bundle.getString(WorkflowKeys.Extras.BACK_WORKFLOW_ID_EXIST);
            // The target is directly under this activity, so finishing is enough: params are
            // copied as plain extras into both intents, and this intent is returned as the
            // RESULT_OK data.
            if (ActivityStack.getInstance().isPreviousWorkflow(workflowId)) {
                if (bundle.containsKey(WorkflowKeys.Extras.BACK_WORKFLOW_PARAMS)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> extras = (Map<String, Object>) bundle.getSerializable(WorkflowKeys.Extras.BACK_WORKFLOW_PARAMS);
                    putParamsToIntent(extras, ActivityStack.getInstance().getPreviousActivity().getIntent());
                    putParamsToIntent(extras, activity.getIntent());
                }
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                activity.finish();
                return true;
            }
            //noinspection unchecked
            params = (Map<String, Object>) bundle.getSerializable(WorkflowKeys.Extras.BACK_WORKFLOW_PARAMS);
        } else {
            return false;
        }

        Intent intent = null;
        // Resolution order: exact adapter id, then an adapter whose id is a key in params, then an
        // adapter id that prefixes workflowId, then an exact activity id, then an activity id
        // prefix; the first hit wins.
        if (adapters.containsKey(workflowId)) {
            intent = adapters.get(workflowId).createIntent(activity, workflowId, params);
        } else {
            if (params != null) {
                for (String id : new HashSet<>(params.keySet())) {
                    if (adapters.containsKey(id)) {
                        // This passes workflowId, not the matched key, to the adapter.
                        intent = adapters.get(id).createIntent(activity, workflowId, params);
                        break;
                    }
                }
            }
            if (intent == null) {
                for (String id : adapters.keySet()) {
                    // The id is compiled as a regular expression anchored at the start, so
                    // characters such as '.' or '?' act as pattern syntax; when several ids match,
                    // the pick follows HashMap iteration order.
                    Pattern pattern = Pattern.compile("^" + id);
                    Matcher matcher = pattern.matcher(workflowId);
                    if (matcher.find()) {
                        // The adapter builds from the whole address ("wsweex://local/a" for "wsweex").
                        intent = adapters.get(id).createIntent(activity, workflowId, params);
                        break;
                    }
                }
            }
        }

        if (intent == null) {
            // Example: with only 'order' registered, workflowId 'order/detail' misses the exact
            // lookup, matches the prefix loop and launches the 'order' activity class with params.
            if (workflowActivities.containsKey(workflowId)) {
                intent = IntentUtils.getActivityIntentWithExtras(activity, workflowActivities.get(workflowId), params);
            } else {
                for (String id : workflowActivities.keySet()) {
                    Pattern pattern = Pattern.compile("^" + id);
                    Matcher matcher = pattern.matcher(workflowId);
                    if (matcher.find()) {
                        intent = IntentUtils.getActivityIntentWithExtras(activity, workflowActivities.get(id), params);
                        break;
                    }
                }
            }
        }

        if (intent != null) {
            ContextCompat.startActivity(activity, intent, null);
            // Uses the left-in, right-out animation pair before finishing this activity.
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            activity.finish();
        }

        return intent != null;
    }

    public static void registerAdapter(WorkflowAdapter adapter) {
        if (adapter != null) {
            try {
                // loadAdapter already skips ids present in adapters, so existing registrations are
                // kept.
                adapters.putAll(loadAdapter(adapter));
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.error("workflow component " + adapter.workflowIds() + " not found");
            }
        }
    }

    public static void registerWorkflow(String workflowId, Class<? extends Activity> targetClass) {
        // Null or empty ids are ignored, and an id already mapped keeps its first class.
        if (!TextUtils.isEmpty(workflowId)) {
            try {
                if (!hasWorkflowActivity(workflowId)) {
                    workflowActivities.put(workflowId, targetClass);
                    AppLog.error(">>> Workflow >>> register workflow success >>> %s", workflowId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.error("workflow component " + workflowId + " not found");
            }
        }
    }

    public static void registerWorkflows(List<String> workflowIds, Class<? extends Activity> targetClass) {
        // Applies the same first-wins rule as registerWorkflow to each id in the list, all mapped
        // to one class.
        if (workflowIds != null && !workflowIds.isEmpty()) {
            try {
                for (String workflowId : workflowIds) {
                    if (!hasWorkflowActivity(workflowId)) {
                        workflowActivities.put(workflowId, targetClass);
                        AppLog.error(">>> workflow >>> register workflow success >>> %s", workflowId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.error("workflow component " + targetClass.getSimpleName() + " not found");
            }
        }
    }

    public static void registerAdapterClass(Class<? extends WorkflowAdapter> adapterClass) {
        if (adapterClass != null) {
            try {
                // Instantiates the class once and maps each of its unclaimed ids to that single
                // instance.
                adapters.putAll(loadAdapterClass(adapterClass));
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.error("workflow component " + adapterClass.getSimpleName() + " not found");
            }
        }
    }

    public static void removeParams(String id) {
        if (workflowParams.containsKey(id)) {
            workflowParams.remove(id);
        }
    }

    public static void setBackWorkflowId(Activity activity, String workflowId) {
        // Same as setBackWorkflow without params, so for an in-stack target only the activities in
        // between are trimmed.
        setBackWorkflow(activity, workflowId, null);
    }

    public static void setBackWorkflow(Activity activity, String workflowId, Map<String, Object> params) {
        // Target still in the stack: close everything between the current top and the target,
        // which leaves the target just below the top.
        if (ActivityStack.getInstance().hasWorkflow(workflowId)) {
            // Without params no back extra is written; the trim alone places the target directly
            // below.
            if (params != null && !params.isEmpty()) {
                Intent intent = activity.getIntent();
                intent.putExtra(WorkflowKeys.Extras.BACK_WORKFLOW_ID_EXIST, workflowId);
                // Checked before trimming: if the target is already adjacent, params go straight
                // into this intent as result data; otherwise they are stashed as one map, which
                // navigateBack unpacks once the trim has made the target adjacent.
                if (ActivityStack.getInstance().isPreviousWorkflow(workflowId)) {
                    putParamsToIntent(params, intent);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    // The cast requires params to be a Serializable map implementation, or it
                    // throws ClassCastException.
                    intent.putExtra(WorkflowKeys.Extras.BACK_WORKFLOW_PARAMS, (Serializable) params);
                }
            }
            // With contains false the current top is not finished, so it can still carry the back
            // extras.
            ActivityStack.getInstance().finishWorkflowActivities(workflowId, false);
        } else {
            // Target not in the stack: record it so navigateBack launches it anew. Example: params
            // {a:1} and staged {a:2, b:3} merge to {a:2, b:3} because staged values are added
            // last, and the staged entry is consumed.
            Intent intent = activity.getIntent();
            intent.putExtra(WorkflowKeys.Extras.BACK_WORKFLOW_ID, workflowId);
            HashMap<String, Object> backParams = new HashMap<>();
            if (params != null && !params.isEmpty()) {
                backParams.putAll(params);
            }
            if (workflowParams.containsKey(workflowId)) {
                if (workflowParams.get(workflowId) != null && !workflowParams.get(workflowId).isEmpty()) {
                    backParams.putAll(workflowParams.get(workflowId));
                }
                workflowParams.remove(workflowId);
            }
            // HashMap is Serializable, so it travels as one extra that navigateBack reads back
            // with getSerializable.
            intent.putExtra(WorkflowKeys.Extras.BACK_WORKFLOW_PARAMS, backParams);
        }
    }

    /**
     * extras must not be null. Known wrapper types use the matching typed putExtra, other
     * Serializable values and then Parcelable ones use their own overloads, and null values or
     * objects that are neither are skipped without notice; a value that is both Serializable and
     * Parcelable takes the Serializable branch.
     */
    public static void putParamsToIntent(Map<String, Object> extras, Intent intent) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Integer) {
                intent.putExtra(key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                intent.putExtra(key, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                intent.putExtra(key, ((Long) value).longValue());
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            }
        }
    }

    /**
     * params 仅用做运行时暂存，用完就干掉
     */
    public static void putParams(String workflowId, Map<String, Object> params) {
        // Replaces any earlier entry for the id and stores the caller's map reference itself.
        workflowParams.put(workflowId, params);
    }

    public static void injectWorkflowId(Activity activity) {
        Intent intent = activity.getIntent();
        // Keyed on the exact runtime class, so subclasses are not tagged; an existing WORKFLOW_ID
        // extra is overwritten. Runs from ActivityStack.onActivityCreated for every tracked
        // activity.
        if (activityWorkflows.containsKey(activity.getClass())) {
            try {
                intent.putExtra(WorkflowKeys.Extras.WORKFLOW_ID, activityWorkflows.get(activity.getClass()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void bindWorkflow(Activity activity, String workflow) {
        // Unlike registerWorkflow, this replaces any earlier class for the id; activityWorkflows
        // is left unchanged, so new instances are tagged only if init's loader mapped the class.
        activity.getIntent().putExtra(WorkflowKeys.Extras.WORKFLOW_ID, workflow);
        workflowActivities.put(workflow, activity.getClass());
    }
}

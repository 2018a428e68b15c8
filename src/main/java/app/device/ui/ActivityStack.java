/*
 * Keeps an ordered list of the app's activities, newest at the end, fed by lifecycle callbacks
 * that registerLifecycle installs: creation appends and destruction removes. A single shared
 * instance is created lazily with double-checked locking. The finish methods first collect the
 * matching activities into a separate list, then finish and remove each one. Class matches compare
 * simple names only. getTopActivity scans from the newest end for an activity that is neither
 * finishing nor destroyed; when none qualifies, it reads the platform's ActivityThread by
 * reflection and adds what it finds.
 */
package app.device.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityStack {
    public LinkedList<Activity> activities;
    /**
     * volatile so the unlocked check in getInstance never sees a half-built object.
     */
    public static volatile ActivityStack instance;

    public ActivityStack() {
        this.activities = new LinkedList<>();
    }

    public static ActivityStack getInstance() {
        if(instance == null) {
            synchronized(ActivityStack.class) {
                if(instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    // Looks up the first non-paused activity record held by the ActivityThread
    private Activity findCurrentActivityReflectively() {
        try {
            Class activiyThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = activiyThreadClass.getMethod("currentActivityThread", new Class[0]).invoke((Object)null, new Object[0]);
            Field activitiesField = activiyThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // The map values are per-activity records; the first one whose paused field is false
            // wins, and the map's iteration order decides which when several are unpaused.
            Map activities = (Map)activitiesField.get(activityThread);
            if(activities == null) {
                return null;
            } else {
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if(!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        return (Activity)activityField.get(activityRecord);
                    }
                }

                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An activity already listed is moved to the end unless it is already last, so each activity
     * appears once and the last entry is the most recent.
     */
    private void addActivity(Activity activity) {
        if(this.activities.contains(activity)) {
            if(!this.activities.getLast().equals(activity)) {
                this.activities.remove(activity);
                this.activities.addLast(activity);
            }
        } else {
            this.activities.addLast(activity);
        }

    }

    public void finishAllButTop() {
        ArrayList<Activity> tmp = new ArrayList<>();
        // size - 1 leaves out the last (top) entry; on an empty list it is -1 and nothing is
        // finished.
        int size = this.activities.size() - 1;

        for(int i = 0; i < size; ++i) {
            tmp.add(this.activities.get(i));
        }

        // Collecting into tmp first means activities is not modified while it is being indexed.
        this.finishActivities(tmp);
    }

    public void finishActivitiesBelow(Class<?> cls) {
        ArrayList<Activity> tmp = new ArrayList<>();

        // Entries before the first one whose simple name matches cls are finished; with no match,
        // every entry is.
        for (Activity activity : this.activities) {
            // Simple names ignore packages, so two classes sharing a simple name match each other.
            if(cls.getSimpleName().equals(activity.getClass().getSimpleName())) {
                break;
            }

            tmp.add(activity);
        }

        this.finishActivities(tmp);
    }

    public void exitApp() {
        this.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : this.activities) {
            if(cls.getSimpleName().equals(activity.getClass().getSimpleName())) {
                return activity;
            }
        }

        return null;
    }

    /**
     * Callers pass a separate list, because removing from activities while iterating over
     * activities itself would throw ConcurrentModificationException.
     */
    public void finishActivities(List<Activity> actitityList) {
        for (Activity activity : actitityList) {
            activity.finish();
            this.activities.remove(activity);
        }

    }

    public void finishAllActivities() {
        // The indexed loop removes nothing, so indexes stay valid; the list is cleared in one step
        // afterwards.
        int size = this.activities.size();

        for(int i = 0; i < size; ++i) {
            if(this.activities.get(i) != null) {
                this.activities.get(i).finish();
            }
        }

        this.activities.clear();
    }

    public void finishActivitiesOfClasses(Class<?>... cls) {
        ArrayList<Activity> activityList = new ArrayList<>();

        for (Activity activity : this.activities) {
            for (Class<?> claz : cls) {
                if(claz.getSimpleName().equals(activity.getClass().getSimpleName())) {
                    activityList.add(activity);
                }
            }
        }

        this.finishActivities(activityList);
    }

    public void finishActivitiesByName(String... names) {
        ArrayList<Activity> activityList = new ArrayList<>();

        for (Activity activity : this.activities) {
            for (String name : names) {
                if(name.equals(activity.getClass().getSimpleName())) {
                    activityList.add(activity);
                }
            }
        }

        this.finishActivities(activityList);
    }

    public LinkedList<Activity> getActivities() {
        // Returns the live list itself, so a caller's changes alter this stack.
        return this.activities;
    }

    public Activity getTopActivity() {
        Activity activity;
        if(!this.activities.isEmpty()) {
            try {
                for(int i = this.activities.size() - 1; i >= 0; --i) {
                    activity = this.activities.get(i);
                    // isDestroyed exists only from API 17, so below that only isFinishing is
                    // checked.
                    if(activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                        return activity;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Reached when the list is empty or holds only finishing or destroyed activities; a found
        // activity is added so later calls find it in the list.
        activity = this.findCurrentActivityReflectively();
        if(activity != null) {
            this.addActivity(activity);
        }

        return activity;
    }

    public Activity getBottomActivity() {
        // getFirst throws NoSuchElementException on an empty list.
        return this.activities.getFirst();
    }

    public void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.this.addActivity(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Destruction is the only callback that removes; paused or stopped activities stay
                // listed.
                ActivityStack.this.activities.remove(activity);
            }
        });
    }

    public boolean isActivityExist(Class<?> cls) {
        for (Activity activity : this.activities) {
            if(cls.getSimpleName().equals(activity.getClass().getSimpleName())) {
                return true;
            }
        }

        return false;
    }
}

/*
 * Finds the process's Application and its foreground activity through reflection on
 * android.app.ActivityThread, so callers need not pass a Context in. get caches the Application in
 * a static field, which the private constructor fills under a class lock. The activity lookups
 * read ActivityThread's mActivities map afresh on each call. Failures are caught and turned into
 * null or 0 instead of propagating, except in get itself, which just returns whatever the
 * constructor managed to store.
 */
package com.lanvotec.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class OkApplication {
    /**
     * Written only by the constructor; it stays null if reflection fails, in which case each later
     * get call tries again.
     */
    private static Application application;

    /**
     * 返回Application
     **/
    public static Application get() {
        if (application == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // running the lookup twice.
            synchronized (OkApplication.class) {
                if (application == null) {
                    // The new instance is discarded; the constructor's only effect is assigning
                    // the static field.
                    new OkApplication();
                }
            }
        }
        return application;
    }

    private OkApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            if (activityThreadClass == null) {
                return;
            }
            Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
            if (currentActivityThread == null) {
                return;
            }
            currentActivityThread.setAccessible(true);
            // currentActivityThread is a static method, hence the null receiver.
            Object activityThread = currentActivityThread.invoke(null);
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            if (getApplication == null) {
                return;
            }
            application = (Application) getApplication.invoke(activityThread);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 返回包名
     */
    public static String getPackageName() {
        String packageName = null;
        try {
            // Reads the name back from the PackageInfo of the app's own package; null is returned
            // if get yields null or the lookup throws.
            PackageInfo pinfo = get().getPackageManager().getPackageInfo(get().getPackageName(), 0);
            packageName = pinfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }


    public static Activity getCurrentActivity() {
        return CurActivity();
    }

    private static Activity CurActivity()
    {
        Activity aliveActivity = null;
        try {
            Class<?> activityThreadClass =  Class.forName("android.app.ActivityThread");
            Object activityThread =  activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            if (activities == null)
                return null;

            // Returns the first record whose paused flag is false, in the map's iteration order,
            // so when several are unpaused that order decides which one wins. Any reflection
            // failure is swallowed and returns whatever was found before it, usually null.
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    aliveActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return aliveActivity;
    }

    //返回可见Activity的数量
    public static int GetActivityCount()
    {
        int count =0;
        try {
            Class<?> activityThreadClass =  Class.forName("android.app.ActivityThread");
            Object activityThread =  activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            if (activities == null)
                return count;

            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field stopField = activityRecordClass.getDeclaredField("stopped");
                stopField.setAccessible(true);
                // Counts records whose stopped flag is false, so a paused activity that is not
                // stopped still counts. On any failure the partial count is discarded and 0 is
                // returned.
                if (!stopField.getBoolean(activityRecord)) {
                    ++count;
                }
            }
        } catch (Throwable e) {
            return 0;
        }
        return count;
    }

}

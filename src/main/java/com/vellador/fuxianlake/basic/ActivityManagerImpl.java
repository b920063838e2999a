/*
 * Keeps one process-wide, ordered record of open activities as a list of two-entry maps. Each map
 * holds an Activity under KEY_ACTIVITY_OBJ and its name under KEY_ACTIVITY_NAME. The shared
 * instance comes from getInstance, which reads a lazily loaded holder class. addActivity appends
 * at the tail, so the newest entry sits at the end, where getLastActivity, getLastActivityName and
 * getLastSeconedActivityName read. Some removal methods only drop entries, while others also call
 * finish on the stored activity. When the list is empty at add time, the registered
 * ActivityRecordCallback is told before the first entry goes in.
 */
package com.vellador.fuxianlake.basic;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 程序活动的管理
 */
public class ActivityManagerImpl implements ActivityManager {
    /**
     * Map key for each entry's name; name lookups compare against this value with equals.
     */
    public static final String KEY_ACTIVITY_NAME = "activityName";
    public static final String KEY_ACTIVITY_OBJ = "activityObj";
    private static final String STRING_EMPTY = "";
    /**
     * Cached reference, copied from the holder on the first getInstance call.
     */
    private static ActivityManagerImpl instance = null;
    /**
     * Set through setRecordCallbackListener; while it is null, addActivity skips the first-entry
     * notification.
     */
    private ActivityRecordCallback activityRecordCallback;
    /**
     * Insertion-ordered record: index 0 is the oldest entry and size minus one is the newest.
     */
    private ArrayList<HashMap<String, Object>> activityList;

    //一个私有化的构造函数，确保外界无法直接实例化
    private ActivityManagerImpl(){
        //对实例变量进行初始化
        init();
    }

    //通过这个方法获取实例
    public static ActivityManagerImpl getInstance() {
        if (null == instance) {
            // Reading the holder's field makes the JVM initialise ActivityManagerImplProduce,
            // which runs the private constructor once under class-initialisation rules.
            instance = ActivityManagerImplProduce.instance;
        }
        return instance;
    }

    private static class ActivityManagerImplProduce
    {
        public static ActivityManagerImpl instance =  new ActivityManagerImpl();
    }

    /**
     * Returns true at the first entry whose name equals the argument; an empty list returns false.
     * name must be non-null, because equals is called on it.
     */
    public boolean isHaveActByName(String name) {
        boolean isContainer = false;
        for (int i = 0; i < activityList.size(); i++) {
            HashMap<String, Object> objMap = activityList.get(i);
            isContainer = name.equals(objMap.get(KEY_ACTIVITY_NAME));
            if (isContainer)
                return isContainer;
        }
        return isContainer;
    }

    /**
     * Finds the first entry with a matching name and calls finish on its object when that object
     * is an Activity. It then removes that map and returns the result of remove, or false when no
     * name matches.
     */
    public boolean deleteActByName(String name) {
        for (int i = 0; i < activityList.size(); i++) {
            HashMap<String, Object> objMap = activityList.get(i);
            boolean isContainer = name.equals(objMap.get(KEY_ACTIVITY_NAME));
            if (isContainer) {
                if (objMap.get(KEY_ACTIVITY_OBJ) instanceof Activity) {
                    ((Activity) objMap.get(KEY_ACTIVITY_OBJ)).finish();
                }
                return activityList.remove(objMap);
            }
        }
        return false;
    }

    private void init() {
        activityList = new ArrayList<>();
    }

    @Override
    public void addActivity(Activity activity, String activityName) {

        //将当前的Activity压入"堆栈"

        if (activityList.size() == 0 && activityRecordCallback != null) {
            // Fires before the new entry is appended, so the callback runs while the record is
            // still empty.
            activityRecordCallback.addFirstActivity();
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ActivityManagerImpl.KEY_ACTIVITY_OBJ, activity);
        map.put(ActivityManagerImpl.KEY_ACTIVITY_NAME, activityName);
        // Duplicate names are accepted; each call appends a separate entry.
        activityList.add(map);
    }

    @Override
    public void deleteActivity(String activityName) {
        // Removes only the first, oldest entry with this name and does not call finish, unlike
        // deleteActByName.
        for (int i = 0; i < activityList.size(); i++) {
            String actNameInList = (String) activityList.get(i).get(ActivityManagerImpl.KEY_ACTIVITY_NAME);
            if (activityName.equals(actNameInList)) {
                activityList.remove(i);
                break;
            } else
                continue;
        }
    }

    @Override
    public void deleteLastActivity() {
        //移除堆栈中的最后一个元素
        if (activityList.size() > 0)
            activityList.remove(activityList.size() - 1);
    }

    /**
     * Finishes and removes entries from the front until only the two newest remain. With three
     * entries, one pass finishes index 0 and stops at size 2. Lists of two or fewer are left as
     * they are.
     */
    public void deleteActivitys() {
        if (activityList.size() > 0) {
            while (activityList.size() > 2) {
                Activity act = (Activity) activityList.get(0).get(ActivityManagerImpl.KEY_ACTIVITY_OBJ);
                act.finish();
                activityList.remove(0);
            }
        }
    }

    @Override
    public void exitAllActivity() {
        // 遍历"堆栈"的所有Activity，并finish
        for (int i = 0; i < activityList.size(); i++) {
            // Each stored object is cast to Activity and finished; the list is cleared only after
            // the loop, so indices stay valid during iteration.
            Activity act = (Activity) activityList.get(i).get(KEY_ACTIVITY_OBJ);
            act.finish();
        }
        activityList.clear();
    }

    @Override
    public Activity getLastActivity() {
        // Returns null when nothing is recorded.
        return (activityList.size() > 0) ? (Activity) activityList.get(activityList.size() - 1).get(ActivityManagerImpl.KEY_ACTIVITY_OBJ) : null;
    }

    public ArrayList<HashMap<String, Object>> getActivities() {
        // Returns the live list itself, or null when it is empty, so callers must check for null.
        return activityList.isEmpty() ? null : activityList;
    }

    @Override
    public String getLastActivityName() {
        // Returns the empty string rather than null when nothing is recorded.
        return (activityList.size() > 0) ? (String) activityList.get(activityList.size() - 1).get(KEY_ACTIVITY_NAME) : STRING_EMPTY;
    }

    public String getLastSeconedActivityName() {
        // Reads the entry just below the newest; with fewer than two entries it returns the empty
        // string.
        return (activityList.size() > 1) ? (String) activityList.get(activityList.size() - 2).get(KEY_ACTIVITY_NAME) : STRING_EMPTY;
    }

    public void setRecordCallbackListener(ActivityRecordCallback activityRecordCallback) {
        this.activityRecordCallback = activityRecordCallback;
    }
}

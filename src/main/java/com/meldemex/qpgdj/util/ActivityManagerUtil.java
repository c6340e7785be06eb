/*
 * Holds one lazily created registry of activities, kept in the order they were pushed.
 */
package com.meldemex.qpgdj.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open BaseActivity screens.
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * Removes the first matching entry wherever it sits, not only the top; an activity that is not
     * there leaves the stack unchanged.
     */
    public void popOneActivity(Activity activity) {
        activityStack.remove(activity);
    }
}

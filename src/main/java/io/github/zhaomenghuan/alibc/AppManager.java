/*
 * Keeps one process-wide stack, and addActivity pushes activities onto it in call order, holding
 * strong references to them.
 */
package io.github.zhaomenghuan.alibc;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}

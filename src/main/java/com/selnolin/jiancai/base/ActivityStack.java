package com.selnolin.jiancai.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities (BaseActivity adds/removes itself), so flows like logout can close them together. */
public class ActivityStack {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Forgets activity (it is being destroyed). */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes the open activities of this class. */
    public void popOneActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** Finishes every open activity. */
    public void popAllActivitys() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}

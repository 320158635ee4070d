/* Stands in for the JPush alias/tag calls (the JPush service is not served): the app's helper keeps the current
   alias and tags in memory and logs each action; nothing is sent to a push service. */
package com.selnolin.jiancai.jpush;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagAliasOperatorHelper {
    private static final String TAG = "JPush";

    /**
     * Codes read from TagAliasBean.action. Any other value leaves alias and tags as they are, but
     * the call is still logged.
     */
    private static final int ACTION_ADD = 1;
    private static final int ACTION_SET = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_CLEAN = 4;

    /**
     * Created once, eagerly, so every getInstance caller shares the same alias and tags.
     */
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private String alias;
    /**
     * Insertion-ordered set, so a tag added twice is kept once, at its first position, and the log
     * lists tags in the order they were first added.
     */
    private final Set<String> tags = new LinkedHashSet<>();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so concurrent callers don't interleave updates. Alias actions handle only set,
     * delete and clean; add falls to the default branch. For tags, a null set is ignored, but SET
     * still clears first. Example: with tags {a,b}, SET {c} gives {c}, and DELETE {x} leaves
     * {a,b}. A null bean returns before anything is logged.
     */
    public synchronized void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.isAliasAction) {
            switch (bean.action) {
                case ACTION_SET:
                    alias = bean.alias;
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    alias = null;
                    break;
                default:
                    break;
            }
        } else {
            switch (bean.action) {
                case ACTION_ADD:
                    if (bean.tags != null) tags.addAll(bean.tags);
                    break;
                case ACTION_SET:
                    tags.clear();
                    if (bean.tags != null) tags.addAll(bean.tags);
                    break;
                case ACTION_DELETE:
                    if (bean.tags != null) tags.removeAll(bean.tags);
                    break;
                case ACTION_CLEAN:
                    tags.clear();
                    break;
                default:
                    break;
            }
        }
        Log.i(TAG, "sequence " + sequence + ": " + bean + " -> alias=" + alias + ", tags=" + tags);
    }

    /**
     * isAliasAction decides whether action applies to alias or to tags; the field for the other
     * target is ignored.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", alias=" + alias + ", tags=" + tags
                    + ", isAliasAction=" + isAliasAction + "}";
        }
    }
}

// Stand-in for the JPush push SDK (old 1.x/2.x API), which no registry here serves.
// There is no push cloud here: the statistics calls do nothing and alias/tags are accepted at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    /** Usage statistics only. */
    public static void onResume(Context context) {
    }

    /** Usage statistics only. */
    public static void onPause(Context context) {
    }

    /** Statistics of opened messages only. */
    public static void reportNotificationOpened(Context context, String msgId) {
    }

    /** A null tags set leaves the tags unchanged; the callback gets 0 (success). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null)
            callback.gotResult(0, alias, tags);
    }
}

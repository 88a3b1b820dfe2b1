// Stand-in for the JPush SDK's JPushInterface: there is no push server here. It keeps the push
// switch (stopPush/resumePush), the alias and the tags in SharedPreferences, so they survive a
// restart, answers setAliasAndTags on the main thread, and names the broadcast actions and extras
// the app's receiver is declared for.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /**
     * This class sends none of these broadcasts, so a receiver declared for them hears nothing
     * from it.
     */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPush";
    private static boolean debug;
    private static volatile int nextCode;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_state", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /**
     * Only logs here, whereas the SDK's init starts its push service and registration.
     */
    public static void init(Context context) {
        if (debug) {
            Log.d(TAG, "init, push " + (isPushStopped(context) ? "stopped" : "running"));
        }
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /** For tests: the code the next setAliasAndTags answers (6002: timed out, nothing is set). */
    public static void answerNext(int code) {
        nextCode = code;
    }

    /** A null alias or null tags leave the stored value unchanged; "" and an empty set clear it. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        final int code = nextCode;
        nextCode = 0;
        if (code != 0) {
            answer(code, alias, tags, callback);
            return;
        }
        // Any alias and tags are stored as given, with none of the length or character checks the
        // SDK makes before it answers.
        SharedPreferences.Editor e = prefs(context).edit();
        if (alias != null) {
            e.putString("alias", alias);
        }
        if (tags != null) {
            e.putStringSet("tags", new HashSet<String>(tags));
        }
        e.apply();
        if (debug) {
            Log.d(TAG, "alias=" + alias + " tags=" + tags);
        }
        answer(0, alias, tags, callback);
    }

    private static void answer(final int code, final String alias, final Set<String> tags,
                               final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, tags);
                }
            });
        }
    }

    /**
     * onResume and onPause only log here, whereas the SDK uses them for its usage statistics.
     */
    public static void onResume(Context context) {
        if (debug) {
            Log.d(TAG, "onResume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (debug) {
            Log.d(TAG, "onPause " + context.getClass().getSimpleName());
        }
    }

    /**
     * Only logs here, whereas the SDK reports the opened message to its server.
     */
    public static void reportNotificationOpened(Context context, String msgId) {
        if (debug && !TextUtils.isEmpty(msgId)) {
            Log.d(TAG, "notification opened: " + msgId);
        }
    }
}

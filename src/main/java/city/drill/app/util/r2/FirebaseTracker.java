/*
 * Firebase Analytics and Crashlytics backend, plus static helpers that FacebookTracker also uses.
 * Event names are built as category or category_action. Free text is split into 100-character
 * pieces under numbered keys. Screen changes set Firebase's current screen with an orientation
 * suffix and are kept on a stack, so removing the top screen restores the one beneath. Log lines
 * and errors go both to analytics events and to Crashlytics.
 */
package city.drill.app.util.r2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import city.drill.app.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Single;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class FirebaseTracker implements AnalyticsTracker {

    private FirebaseAnalytics firebaseAnalytics;
    private com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics;
    /**
     * Newest screen at index 0 via push; untrackScreen2 matches entries by screen id.
     */
    LinkedList<ScreenEntry> screenStack = new LinkedList<>();

    public FirebaseTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Default cap of 25 pieces, so at most 2500 characters are stored and longer text is cut off.
     */
    public static void putChunkedString(String key, String data, Bundle bundle) {
        putChunkedStringLimited(key, data, bundle, 25);
    }

    public static void putChunkedStringLimited(String key, String data, Bundle bundle, int maxParamCount) {
        putChunkedStringSized(key, data, bundle, 100, maxParamCount);
    }

    // Splits data into pieces of maxLength stored under key, key_01, key_02, ...
    public static void putChunkedStringSized(String key, String data, Bundle bundle, int maxLength, int maxParamCount) {
        if (data == null) return;
        // Example: 250 characters with maxLength 100 give key (0-99), key_01 (100-199) and key_02
        // (200-249); with maxParamCount 1 only key is written, and an empty string writes nothing.
        for (int i = 0, startIndex = 0; i < maxParamCount && startIndex < data.length(); i++, startIndex += maxLength) {
            int endIndex = Math.min(data.length(), startIndex + maxLength);
            bundle.putString(key + ((i == 0) ? "" : ("_" + String.format("%02d", i))), data.substring(startIndex, endIndex));
        }
    }

    @Override
    public void setUserProperty(String property, String value) {
            firebaseAnalytics.c(property, value);
    }

    @Override
    public void setUserId(String userId) {
        firebaseAnalytics.b(userId);
    }

    @Override
    public void trackScreen2(Activity startedFrom, String screenId, String screenName, boolean clearStack) {
        timber.log.Timber.d("trackScreen() called with: screenId = %s; screenName = %s; clearStack = %s", screenId, screenName, clearStack);

        ScreenEntry entry = new ScreenEntry(startedFrom, screenId, screenName);

        // The oriented name, e.g. "Home.Portrait", is passed with the plain name; the stack
        // changes only afterwards, and a set flag empties it so the new screen becomes the sole
        // entry.
        firebaseAnalytics.setCurrentScreen(startedFrom, entry.getOrientedScreenName(startedFrom), screenName);
        if(clearStack) screenStack.clear();
        screenStack.push(entry);
    }


    @Override
    public void trackEvent2(String category, String action, Object dataObj) {
        Bundle data;
        if(dataObj instanceof Bundle) {
            // A Bundle is forwarded as given; any other value is stringified into ITEM_ID chunks,
            // and null leaves the bundle empty.
            data = (Bundle) dataObj;
        }
        else {
            data = new Bundle();
            putChunkedString(FirebaseAnalytics.Param.ITEM_ID, (dataObj == null) ? null : dataObj.toString(), data);
        };
        logEvent(category, action, data);
    }

    @Override
    public void enableCrashReporting() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    public void log(int priority, String message) {
        Bundle bundle = new Bundle();
        putChunkedString("value", message, bundle);
        // Example: Log.WARN gives event name "LOG_WARN"; Crashlytics gets the same line,
        // unchunked, as "WARN: message".
        firebaseAnalytics.a("LOG_" + priorityName(priority), bundle);
        crashlytics.log(priorityName(priority)+ ": " + message);
    }

    @Override
    public void logError(String message, Throwable t, boolean isFatal) {
        Bundle bundle = new Bundle();
        // Capped at 23 pieces (2300 characters); with neither message nor throwable the string is
        // empty and no value key is written.
        putChunkedStringLimited("value", ((StringUtils.isEmpty(message))? "":(message + "\n")) + ((t != null) ? stackTraceToString(t): ""), bundle, 23);
        putChunkedStringLimited("thread", Thread.currentThread().getName(), bundle, 1);
        bundle.putBoolean("fatal", isFatal);
        firebaseAnalytics.a("ERROR", bundle);
        // A message without a throwable reaches only the analytics event, not Crashlytics.
        if(t != null) crashlytics.recordException(t);
    }


    @Override
    public void untrackScreen2(String screenId, String screenName) {
        timber.log.Timber.d("untrackScreen() called with: screenId = %s; screenName = %s", screenId, screenName);
        for (int i = 0; i < screenStack.size(); i++) {
            // screenId must not be null. Only the first match from the top is removed, and the
            // next entry is restored as current screen only when the top was removed and its
            // activity still exists.
            if (screenId.equals(screenStack.get(i).screenId)) {
                screenStack.remove(i);
                if(i == 0) {
                    ScreenEntry entry = screenStack.peek();
                    if(entry != null) {
                        Activity activity = entry.activityRef.get();
                        if(activity != null) {
                            timber.log.Timber.d("untrackScreen() restoring: screenName = %s", entry.screenName);
                            firebaseAnalytics.setCurrentScreen(activity, entry.getOrientedScreenName(activity), entry.screenName);
                        }
                    }

                }
                break;
            }
        }
    }

    @Override
    public void trackScreenEvent(ScreenIdentifier screen, ScreenLabel label, Object data) {
        trackEvent2((screen == null)? null : screen.getScreenId(), (label != null)?label.toString() : null, data);
    }

    @Override
    public Single<Boolean> observeEnabled() {
        return Single.just(true);
    }

    @Override
    public void trackTiming(String category, String timingVar, String timingLabel, long timingValue) {
        timber.log.Timber.d("trackTiming: category=%s; variable=%s; label=%s; timing=%d", category, timingVar, timingLabel, timingValue);
        Bundle bundle = new Bundle();
        // Label capped at 24 pieces; example: category "DATA_SAVING", variable "db", value 40
        // gives event "DATA_SAVING_db".
        putChunkedStringLimited(FirebaseAnalytics.Param.ITEM_ID, timingLabel, bundle, 24);
        bundle.putLong(FirebaseAnalytics.Param.VALUE, timingValue);
        firebaseAnalytics.a(category + (TextUtils.isEmpty(timingVar)? "" : ("_" + timingVar)), bundle);
    }

    public void logEvent(String category, String action, Bundle bundle) {
        // Example: category "A" with action "B" gives "A_B"; an empty or null action gives "A",
        // and a null category becomes the text "null".
        firebaseAnalytics.a( category + (TextUtils.isEmpty(action)? "" : ("_" + action)), bundle);
    }

    /**
     * Maps android.util.Log levels to names; any other int gives UNKNOWN_PRIORITY.
     */
    public static String priorityName(int priority) {
        final String priorityString;
        switch (priority) {
            case Log.VERBOSE:
                priorityString = "VERBOSE";
                break;
            case Log.DEBUG:
                priorityString = "DEBUG";
                break;
            case Log.INFO:
                priorityString = "INFO";
                break;
            case Log.WARN:
                priorityString = "WARN";
                break;
            case Log.ERROR:
                priorityString = "ERROR";
                break;
            case Log.ASSERT:
                priorityString = "ASSERT";
                break;
            default:
                priorityString = "UNKNOWN_PRIORITY";
        }
        return priorityString;
    }

    public static class ScreenEntry {
        /**
         * Held weakly, so a stack entry does not keep its activity from being garbage collected.
         */
        final WeakReference<Activity> activityRef;
        final String screenName;
        final String screenId;

        public ScreenEntry(Activity activity, String screenId, String screenName) {
            this.activityRef = new WeakReference<>(activity);
            this.screenId = screenId;
            this.screenName = screenName;
        }

        /**
         * Only portrait gives ".Portrait"; any other orientation, undefined included, turns "Home"
         * into "Home.Landscape".
         */
        public String getOrientedScreenName(Activity activity) {
            return screenName + "." + ((activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)?
                    "Portrait" : "Landscape");
        }
    }

}

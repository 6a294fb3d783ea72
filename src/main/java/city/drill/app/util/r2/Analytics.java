/*
 * Static entry point that forwards analytics calls to the one AnalyticsTracker installed by setup.
 * The timing helpers only add a fixed category before forwarding. The screen-event aliases all
 * lead to the same trackScreenEvent call. What actually gets reported is decided by the installed
 * tracker. Most methods go through getTracker, which throws IllegalStateException until setup has
 * run.
 */
package city.drill.app.util.r2;

import android.app.Activity;

import io.reactivex.Single;

public class Analytics {

    /**
     * Set by setup and shared by every static call; a second setup call replaces it.
     */
    private static AnalyticsTracker tracker ;

    public static Single<Boolean> observeEnabled() {
        return getTracker().observeEnabled();
    }

    /**
     * Fails fast with an explanatory IllegalStateException when used before setup.
     */
    private static AnalyticsTracker getTracker() {
        if(tracker == null) throw new IllegalStateException("Analytics tracker is not properly initialized. Make sure to call the setup method in your Application.onCreate");
        return tracker;
    }

    /**
     * Package-private; AnalyticsLogTree sends its message-only log lines here, with priority as an
     * android.util.Log level.
     */
    static void log(int priority, String message) {
        getTracker().log(priority, message);
    }

    public static void setUserId(String userId) {
        tracker.setUserId(userId);
    }

    /**
     * Устанавливает значение свойства пользователя
     * @param property  Свойство
     * @param value     Значение
     */
    public static void setUserProperty(String property, String value) {
        tracker.setUserProperty(property, value);
    }

    /**
     * Installs the tracker and enables crash reporting on it right away; later calls reach
     * whichever tracker was set last.
     */
    public static void setup(AnalyticsTracker trackerIn) {
        tracker = trackerIn;
        tracker.enableCrashReporting();
    }

    /**
     * Example: trackDataLoad("feed", "posts", 120) becomes trackTiming("DATA_LOAD", "feed",
     * "posts", 120), which FirebaseTracker reports as event "DATA_LOAD_feed" with item_id "posts"
     * and value 120.
     */
    public static void trackDataLoad(String dataInfo, String dataEntity, long timeMs) {
        Analytics.trackTiming("DATA_LOAD", dataInfo, dataEntity, timeMs);
    }

    public static void trackDataProcessing(String dataInfo, String processingInfo, long timeMs) {
        Analytics.trackTiming("DATA_PROCESSING", dataInfo, processingInfo, timeMs);
    }

    public static void trackDataSaving(String dataInfo, String dataEntity, long timeMs) {
        Analytics.trackTiming("DATA_SAVING", dataInfo, dataEntity, timeMs);
    }

    public static void trackScreenEvent(ScreenIdentifier screen, ScreenLabel label, Object data) {
        getTracker().trackScreenEvent(screen, label, data);
    }

    /** A screen event under the names the presenters use. */
    public static void logEvent(ScreenIdentifier screen, ScreenLabel label, Object data) {
        trackScreenEvent(screen, label, data);
    }

    /**
     * Another alias for trackScreenEvent, so the tracker cannot tell interactions apart from other
     * screen events.
     */
    public static void trackInteraction(ScreenIdentifier screen, ScreenLabel label, Object data) {
        trackScreenEvent(screen, label, data);
    }

    /**
     * Same as trackDataProcessing, so these timings share the DATA_PROCESSING category.
     */
    public static void trackExecutionTime(String dataInfo, String processingInfo, long timeMs) {
        trackDataProcessing(dataInfo, processingInfo, timeMs);
    }

    /**
     * Free-form category and action, passed straight to trackEvent2 with no ScreenIdentifier
     * involved.
     */
    public static void trackEvent(String category, String action, Object data) {
        getTracker().trackEvent2(category, action, data);
    }

    /** A screen event, in the form the lesson screens and senders call trackEvent. */
    public static void trackEvent(ScreenIdentifier screen, ScreenLabel label, Object data) {
        trackScreenEvent(screen, label, data);
    }

    public static void trackScreen(Activity startedFrom, String screenName, String screenClass, boolean isMainScreen) {
        getTracker().trackScreen2(startedFrom, screenName, screenClass, isMainScreen);
    }

    public static void logError(String message, Throwable t, boolean isFatal) {
        getTracker().logError(message, t, isFatal);
    }

    public static void trackTiming(String category, String timingVar, String timingLabel, long timingValue) {
        getTracker().trackTiming(category, timingVar, timingLabel, timingValue);
    }

    public static void untrackScreen(String screenName, String screenClass) {
        getTracker().untrackScreen2(screenName, screenClass);
    }
}

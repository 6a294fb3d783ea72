/*
 * Turns screen enter and exit calls and log calls into EventDetails records and queues each as a
 * SAVE_EVENT in AnalyticsStore. Each record is filed under the current part id and the top of the
 * active part stack. trackScreen2, untrackScreen2, log and logError all go through
 * trackScreenEvent to trackEvent3, which builds the record. Several interface methods have empty
 * bodies.
 */
package city.drill.app.feature.analytics;

import android.app.Activity;
import android.util.Log;

import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.analytics.store.operation.StoreOperation;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.action.model.ActionData;
import city.drill.app.part.ActivePartStack;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.util.StackTraces;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.ScreenIdentifier;
import city.drill.app.util.r2.ScreenLabel;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class AnalyticsTracker implements city.drill.app.util.r2.AnalyticsTracker {

    AnalyticsStore store;
    RecognitionViewModel session;

    public AnalyticsTracker(AnalyticsStore store, RecognitionViewModel session) {
        this.store = store;
        this.session = session;
    }

    /**
     * Maps android.util.Log priority constants to EventAction values; any other int, such as 0,
     * gives UNKNOWN_PRIORITY.
     */
    private static EventAction toLogLevel(int priority) {
        switch (priority) {
            case Log.INFO: return EventAction.INFO;
            case Log.ERROR: return EventAction.ERROR;
            case Log.WARN: return EventAction.WARN;
            case Log.DEBUG: return EventAction.DEBUG;
            case Log.ASSERT: return EventAction.ASSERT;
            case Log.VERBOSE: return EventAction.VERBOSE;
            default: return EventAction.UNKNOWN_PRIORITY;
        }
    }

    @Override
    public void trackScreen2(Activity activity, String localizedName, String screenName, boolean experimental) {
        // Of the arguments, only the screen name is recorded, as a PROGRAM SCREEN_ENTER event.
        trackScreenEvent(EventCategory.PROGRAM, EventAction.SCREEN_ENTER, screenName);
    }

    @Override
    public void untrackScreen2(String localizedName, String screenName) {
        trackScreenEvent(EventCategory.PROGRAM, EventAction.SCREEN_EXIT, screenName);
    }

    @Override
    public void trackEvent2(String category, String action, Object data) {

    }

    @Override
    public void setUserProperty(String property, String value) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void trackScreenEvent(ScreenIdentifier categoryId, ScreenLabel actionId, Object data) {
        // The session's selected index is passed in the position where trackEvent3 takes the
        // lesson time.
        trackEvent3(categoryId, actionId, data, session.getSelectedIndex());
    }

    @Override
    public Single<Boolean> observeEnabled() {
        return store.releaseAll();
    }

    @Override
    public void log(int priority, String message) {
        // The message becomes the data of a LOG event whose action comes from the priority.
        trackScreenEvent(EventCategory.LOG, toLogLevel(priority), message);
    }

    @Override
    public void logError(String message, Throwable t, boolean stack) {
        StringBuilder builder = new StringBuilder();
        // For example, logError("boom", null, true) gives "Fatal: true; boom\n". An empty message
        // is left out, and a non-null throwable adds its stack trace.
        builder.append("Fatal: ").append(stack).append("; ");
        if (!StringUtils.isEmpty(message)) {
            builder.append(message).append("\n");
        }
        if (t != null) {
            builder.append(StackTraces.getStackTraceString(t));
        }
        trackScreenEvent(EventCategory.LOG, EventAction.ERROR, builder.toString());
    }

    @Override
    public void trackTiming(String category, String variable, String label, long value) {

    }

    @Override
    public void enableCrashReporting() {

    }

    /**
     * Silently drops the call unless the category is an EventCategory and the action is an
     * EventAction. Otherwise it stamps the current time and submits the event as the third
     * argument, where AnalyticsStore's SAVE_EVENT reads it. If the current part id is empty, the
     * store reports FALSE and nothing is saved.
     */
    public void trackEvent3(ScreenIdentifier category, ScreenLabel action, Object data, int lessonTime) {
        Timber.d("trackEvent() called with: category = %s; action = %s; data = %s; lessonTime = %d",
                category, action, data, lessonTime);
        if (category instanceof EventCategory == false || action instanceof EventAction == false) {
            return;
        }
        EventDetails.Builder builder = new EventDetails.Builder();
        builder.withCategory((EventCategory) category);
        builder.withAction((EventAction) action);
        builder.withExtraData(new ActionData(data));
        builder.withLessonTime(lessonTime);
        builder.withDate(ZonedDateTime.now());
        EventDetails eventData = builder.build();
        String currentPartId = AppPartRegistry.currentPartId();
        store.submitOperation(StoreOperation.SAVE_EVENT, currentPartId, ActivePartStack.peek(), eventData);
    }
}

/*
 * Merges several AnalyticsTracker backends into one, which Analytics sees as a single tracker.
 * Each call is forwarded to every tracker in array order, with no error handling. An exception
 * from one tracker therefore stops the loop, and later trackers miss that call. observeEnabled is
 * the one method that combines results instead of just forwarding.
 */
package city.drill.app.util.r2;

import android.app.Activity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class CompositeTracker implements AnalyticsTracker {

    /**
     * The varargs array given to the constructor, stored as passed; its order is the order in
     * which trackers receive each call.
     */
    AnalyticsTracker[] trackers;

    public CompositeTracker(AnalyticsTracker... trackers) {
        this.trackers = trackers;
    }

    @Override
    public void setUserProperty(String property, String value) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.setUserProperty(property, value);
        }

    }

    @Override
    public void setUserId(String userId) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.setUserId(userId);
        }
    }

    @Override
    public void trackScreen2(Activity startedFrom, String screenName, String screenClass, boolean isMainScreen) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.trackScreen2(startedFrom, screenName, screenClass, isMainScreen);
        }
    }

    @Override
    public void trackEvent2(String category, String action, Object data) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.trackEvent2(category, action, data);
        }
    }

    @Override
    public void enableCrashReporting() {
        for(AnalyticsTracker tracker : trackers) {
            tracker.enableCrashReporting();
        }
    }

    @Override
    public void log(int priority, String message) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.log(priority, message);
        }
    }

    @Override
    public void logError(String message, Throwable t, boolean isFatal) {
        for (AnalyticsTracker trackers1 : trackers) {
            trackers1.logError(message, t, isFatal);
        }
    }

    @Override
    public void untrackScreen2(String screenName, String screenClass) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.untrackScreen2(screenName, screenClass);
        }
    }

    @Override
    public void trackScreenEvent(ScreenIdentifier screen, ScreenLabel label, Object data) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.trackScreenEvent(screen, label, data);
        }
    }

    @Override
    public Single<Boolean> observeEnabled() {
        // One Single per tracker; zip subscribes to all of them and emits only once every one has
        // emitted, and an error from any fails the combined result.
        List<Single<Boolean>> sources = new ArrayList<>();
        for(AnalyticsTracker tracker : trackers) {
            sources.add(tracker.observeEnabled());
        }
        // Enabled only if every tracker reports enabled
        return Single.zip(sources, os -> {
            // Example: results true and false fold to false; only all-true yields true.
            boolean ret = true;
            for(Object o : os) {
                ret &= (Boolean) o;
            }
            return ret;
        });
    }


    @Override
    public void trackTiming(String category, String timingVar, String timingLabel, long timingValue) {
        for(AnalyticsTracker tracker : trackers) {
            tracker.trackTiming(category, timingVar, timingLabel, timingValue);
        }
    }
}

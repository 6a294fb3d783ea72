/*
 * Contract for each analytics backend; Analytics forwards to one instance, and CompositeTracker
 * fans calls out to several.
 */
package city.drill.app.util.r2;

import android.app.Activity;

import io.reactivex.Single;

public interface AnalyticsTracker {
    /**
     * Устанавливает значение свойства пользователя
     * @param property  Свойство
     * @param value     Значение
     */
    void setUserProperty(String property, String value);

    void setUserId(String userId);

    /**
     * FirebaseTracker and FacebookTracker treat the second argument as the id that untrackScreen2
     * matches, the third as the reported name, and the flag as clearing their screen stack.
     */
    void trackScreen2(Activity startedFrom, String screenName, String screenClass, boolean isMainScreen);

    void trackEvent2(String category, String action, Object data);

    void enableCrashReporting();

    void log(int priority, String message);

    void logError(String message, Throwable t, boolean isFatal);

    void untrackScreen2(String screenName, String screenClass);

    void trackScreenEvent(ScreenIdentifier screen, ScreenLabel label, Object data);

    Single<Boolean> observeEnabled();

    void trackTiming(String category, String timingVar, String timingLabel, long timingValue);
}

/*
 * Facebook App Events backend that reuses FirebaseTracker's static helpers for chunking strings,
 * naming priorities and building screen entries. Its event names and bundle layout therefore
 * follow the Firebase tracker, except that plain event data goes under "value" instead of item_id.
 * It keeps its own screen stack and reports screen changes as "screenView" events. Crash reporting
 * is a no-op, and observeEnabled always emits true.
 */
package city.drill.app.util.r2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.tariff.model.TariffType;
import city.drill.app.util.StringUtils;

import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedList;

public class FacebookTracker implements AnalyticsTracker {

    private com.facebook.appevents.AppEventsLogger facebookLogger;
    /**
     * Newest screen at index 0, since push adds at the head; untrackScreen2 removes entries by
     * screen id.
     */
    LinkedList<FirebaseTracker.ScreenEntry> screenStack = new LinkedList<>();

    public FacebookTracker(Context context) {
        facebookLogger = com.facebook.appevents.AppEventsLogger.newLogger(context);
    }

    @Override
    public void setUserProperty(String property, String value) {
        Bundle params = new Bundle();
        params.putString(property, value);
        com.facebook.appevents.AppEventsLogger.updateUserProperties(params, response -> {});
    }


    @Override
    public void setUserId(String userId) {
        com.facebook.appevents.AppEventsLogger.setUserID(userId);
    }

    @Override
    public void trackScreen2(Activity startedFrom, String screenId, String screenName, boolean clearStack) {
        timber.log.Timber.d("trackScreen() called with: screenId = %s; screenName = %s; clearStack = %s", screenId, screenName, clearStack);
        FirebaseTracker.ScreenEntry entry = new FirebaseTracker.ScreenEntry(startedFrom, screenId, screenName);
        // The view is sent before the stack changes; a set flag empties the stack so the new
        // screen becomes the only entry.
        sendScreenView(entry.getOrientedScreenName(startedFrom));
        if(clearStack) screenStack.clear();
        screenStack.push(entry);
    }


    @Override
    public void trackEvent2(String category, String action, Object dataObj) {
        Bundle data;
        // A Bundle argument goes to the logger as given; any other value is stringified into
        // "value" chunks, and null leaves the bundle empty.
        if(dataObj instanceof Bundle) {
            data = (Bundle) dataObj;
        }
        else {
            data = new Bundle();
            FirebaseTracker.putChunkedString("value", (dataObj == null) ? null : dataObj.toString(), data);
        };
        logEvent(category, action, data);
    }

    @Override
    public void enableCrashReporting() {

    }

    @Override
    public void log(int priority, String message) {
        Bundle bundle = new Bundle();
        FirebaseTracker.putChunkedString("value", message, bundle);
        // Example: Log.WARN produces event "LOG_WARN" with the message split into 100-character
        // chunks.
        facebookLogger.logEvent("LOG_" + FirebaseTracker.priorityName(priority), bundle);
    }

    @Override
    public void logError(String message, Throwable t, boolean isFatal) {
        Bundle bundle = new Bundle();
        // Message and stack trace are joined by a newline and capped at 23 chunks of 100
        // characters; the thread name keeps only its first 100.
        FirebaseTracker.putChunkedStringLimited("value", ((StringUtils.isEmpty(message))? "":(message + "\n")) + ((t != null) ? FirebaseTracker.stackTraceToString(t): ""), bundle, 23);
        FirebaseTracker.putChunkedStringLimited("thread", Thread.currentThread().getName(), bundle, 1);
        bundle.putBoolean("fatal", isFatal);
        facebookLogger.logEvent("ERROR", bundle);
    }

    @Override
    public void untrackScreen2(String screenId, String screenName) {
        timber.log.Timber.d("untrackScreen() called with: screenId = %s; screenName = %s", screenId, screenName);
        // screenId must not be null, as equals is called on it. Only the first match from the top
        // is removed. A new view is sent only when the removed entry was the top one, and then
        // only if the new top's activity has not been collected.
        for (int i = 0; i < screenStack.size(); i++) {
            if (screenId.equals(screenStack.get(i).screenId)) {
                screenStack.remove(i);
                if(i == 0) {
                    FirebaseTracker.ScreenEntry entry = screenStack.peek();
                    if(entry != null) {
                        Activity activity = entry.activityRef.get();
                        if(activity != null) {
                            sendScreenView(entry.getOrientedScreenName(activity));
                        }
                    }

                }
                break;
            }
        }
    }

    @Override
    public void trackScreenEvent(ScreenIdentifier screen, ScreenLabel label, Object data) {
        trackEvent2((screen == null)? null : screen.getScreenId(), (label != null)?label.toString() :null, data);
    }

    @Override
    public Single<Boolean> observeEnabled() {
        return Single.just(true);
    }

    @Override
    public void trackTiming(String category, String timingVar, String timingLabel, long timingValue) {
        Bundle bundle = new Bundle();
        FirebaseTracker.putChunkedStringLimited("item_id", timingLabel, bundle, 24);
        bundle.putLong("value", timingValue);
        facebookLogger.logEvent(category + (TextUtils.isEmpty(timingVar)? "" : ("_" + timingVar)), bundle);
    }

    void sendScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("value", screenName);
        facebookLogger.logEvent("screenView", bundle);
    }

    public void logEvent(String category, String action, Bundle bundle) {
        if(EventAction.PURCHASE.toString().equals(action)) {
            // The long under "amount" is moved six places left, so 1990000 becomes 1.99.
            // fb_currency must hold a valid currency code, or Currency.getInstance throws before
            // any event is sent.
            BigDecimal amount = new BigDecimal(bundle.getLong("amount")).movePointLeft(6);
            facebookLogger.logPurchase(amount, Currency.getInstance(bundle.getString("fb_currency")), bundle);

            // A subscription purchase also logs "Subscribe" with the amount as value, and the
            // regular event below still follows, giving three events in all.
            if (TariffType.SUBSCRIPTION.toString().equals(bundle.getString("fb_content_type"))) {
                facebookLogger.logEvent("Subscribe", amount.doubleValue(), bundle);
            }


        }
        facebookLogger.logEvent(category + (TextUtils.isEmpty(action)? "" : ("_" + action)), bundle);

    }
}

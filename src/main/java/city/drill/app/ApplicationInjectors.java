/*
 * Static setters that assign one field of CustomApplicationBase2 each.
 * CustomApplicationBase2.onCreate reads every one of these fields after super.onCreate(), so a
 * field still null by then reaches its helper as null, and a null crashLogger throws
 * NullPointerException at crashLogger.e().
 */
package city.drill.app;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.actions.MessageType;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.util.r2.AnalyticsTracker;
import city.drill.app.util.errors.ErrorPolicy;

import java.util.Set;

public final class ApplicationInjectors {
    public static void setAnalyticsTracker(CustomApplicationBase2 instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    /**
     * This and the other five function setters fill the fields that onCreate passes together to
     * MessageAccessor.initialize.
     */
    public static void setKeyMapper(CustomApplicationBase2 instance, rx.functions.Func1<MessageType, CharSequenceObservable> keyMapper) {
        instance.keyMapper = keyMapper;
    }

    public static void setStringMapper(CustomApplicationBase2 instance, rx.functions.Func1<String, CharSequenceObservable> stringMapper) {
        instance.stringMapper = stringMapper;
    }

    public static void setKeyBooleanMapper(CustomApplicationBase2 instance, rx.functions.Func2<MessageType, Boolean, StringObservable> keyBooleanMapper) {
        instance.keyBooleanMapper = keyBooleanMapper;
    }

    public static void setEventFormatter(CustomApplicationBase2 instance, rx.functions.Func2<MessageType, Object[], String> eventFormatter) {
        instance.eventFormatter = eventFormatter;
    }

    public static void setMessageFormatter(CustomApplicationBase2 instance, rx.functions.Func2<String, Object[], String> messageFormatter) {
        instance.messageFormatter = messageFormatter;
    }

    public static void setTagFormatter(CustomApplicationBase2 instance, rx.functions.Func3<MessageType, Integer, Object[], String> tagFormatter) {
        instance.tagFormatter = tagFormatter;
    }

    /**
     * Despite the parameter name, the value is an ErrorPolicy; onCreate hands it to
     * ErrorHandler.setPolicy.
     */
    public static void setFeatureFlags(CustomApplicationBase2 instance, ErrorPolicy featureFlags) {
        instance.featureFlags = featureFlags;
    }

    /**
     * The OkHttpClient stored here is passed, with the application context, to NetworkUtils.setup.
     */
    public static void setNetworkMonitor(CustomApplicationBase2 instance, okhttp3.OkHttpClient networkMonitor) {
        instance.networkMonitor = networkMonitor;
    }

    /**
     * onCreate passes this dispatcher to LessonJobScheduler.setDispatcher.
     */
    public static void setJobDispatcher(CustomApplicationBase2 instance, com.firebase.jobdispatcher.FirebaseJobDispatcher jobDispatcher) {
        instance.jobDispatcher = jobDispatcher;
    }

    /**
     * onCreate calls e() on this object, then plants the tree returned by its g() in Timber.
     */
    public static void setCrashLogger(CustomApplicationBase2 instance, f.f.e.a.a crashLogger) {
        instance.crashLogger = crashLogger;
    }

    /**
     * The whole set is passed to AppPartRegistry.registerAll in onCreate.
     */
    public static void setEventHandlers(CustomApplicationBase2 instance, Set<AppPartRegistry.Descriptor> eventHandlers) {
        instance.eventHandlers = eventHandlers;
    }

    /**
     * onCreate installs this instance with Picasso.setSingletonInstance as its final step.
     */
    public static void setPicasso(CustomApplicationBase2 instance, com.squareup.picasso.Picasso picasso) {
        instance.picasso = picasso;
    }

}

/*
 * Builds the application component and, in onCreate, hands the objects injected into its fields to
 * the app's static helpers. The log tree from createLogTree is planted before super.onCreate(), in
 * which CustomApplicationBase calls component.j(this); the fields are read only after that call.
 * The RxAndroid main-thread scheduler is replaced before the remaining setup runs.
 */
package city.drill.app;

import android.os.Looper;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.lesson.main.service.LessonJobScheduler;
import city.drill.app.util.NetworkUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.r2.AnalyticsLogTree;
import city.drill.app.util.r2.AnalyticsTracker;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorPolicy;

import java.util.Set;

public abstract class CustomApplicationBase2 extends CustomApplicationBase {

    /**
     * These fields are assigned through ApplicationInjectors, and onCreate reads every one of
     * them.
     */
    f.f.e.a.a crashLogger;

    ErrorPolicy featureFlags;

    com.squareup.picasso.Picasso picasso;

    AnalyticsTracker analyticsTracker;

    Set<AppPartRegistry.Descriptor> eventHandlers;

    rx.functions.Func2<String, Object[], String> messageFormatter;

    okhttp3.OkHttpClient networkMonitor;

    com.firebase.jobdispatcher.FirebaseJobDispatcher jobDispatcher;

    rx.functions.Func2<MessageType, Object[], String> eventFormatter;

    rx.functions.Func3<MessageType, Integer, Object[], String> tagFormatter;

    rx.functions.Func1<MessageType, CharSequenceObservable> keyMapper;

    rx.functions.Func2<MessageType, Boolean, StringObservable> keyBooleanMapper;

    rx.functions.Func1<String, CharSequenceObservable> stringMapper;

    /**
     * Called from CustomApplicationBase's field initializer, so this object is still under
     * construction when it is passed to ApplicationModule.
     */
    @Override
    g.b createComponent() {
        ApplicationComponent.Builder builder = DaggerApplicationComponent.builder();
        builder.applicationModule(new ApplicationModule(this));
        builder.emptyModule(new EmptyModule());
        return builder.build();
    }

    @Override
    public void onCreate() {
        timber.log.Timber.Tree tree = createLogTree();
        // Set up logging in its own line to access before super().onCreate is called.
        timber.log.Timber.plant(tree);

        super.onCreate();

        // true requests asynchronous messages on the main looper; both handlers below return this
        // one scheduler, whatever they are given.
        io.reactivex.Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper(), true);
        io.reactivex.android.plugins.RxAndroidPlugins.setInitMainThreadSchedulerHandler(new CallableSchedulerFunction(scheduler));
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(new SchedulerFunction(scheduler));

        com.jakewharton.threetenabp.AndroidThreeTen.init(this);

        // e() runs before the tree from g() is planted; that tree joins the one from
        // createLogTree, and AnalyticsLogTree is planted third.
        crashLogger.e();

        timber.log.Timber.plant(crashLogger.g());

        AppPartRegistry.registerAll(eventHandlers);
        Analytics.setup(analyticsTracker);
        ApiConfig.init(getApplicationContext());
        NetworkUtils.setup(networkMonitor, getApplicationContext());
        LessonJobScheduler.setDispatcher(jobDispatcher);
        timber.log.Timber.plant(new AnalyticsLogTree());
        MessageAccessor.initialize(eventFormatter, messageFormatter, tagFormatter,
                keyBooleanMapper, keyMapper, stringMapper);
        ErrorHandler.setPolicy(featureFlags);
        com.squareup.picasso.Picasso.setSingletonInstance(picasso);
    }

    /**
     * Chooses the first Timber tree, which is planted before super.onCreate().
     */
    abstract timber.log.Timber.Tree createLogTree();

}

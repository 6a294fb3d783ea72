/*
 * Base activity that wires dependency injection, analytics, event-driven shutdown and Rx
 * lifetimes. onCreate fetches the ApplicationComponent from the application and injects fields
 * before super.onCreate. It then builds an ActivityComponent, which getSystemService hands out,
 * and creates the container view. It subscribes to the event bus so that a CLEAR_TASK event
 * finishes the activity, and it registers the screen with Analytics. Back presses and orientation
 * follow the top fragment, found from the last back stack entry's name or else the root fragment.
 * RxJava 1 subscriptions and RxJava 2 disposables are collected separately and both cleared in
 * onDestroy.
 */
package city.drill.app.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.screen.ContainerFactory;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.service2.ServiceLookup;
import city.drill.app.ui.fragment.common.CommonDialogFragment;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.util.ClassNames;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.events.EventBus;
import city.drill.app.util.events.EventType;
import city.drill.app.util.rx.RxBindings;
import city.drill.app.util.rx.RxHost;

import io.reactivex.Single;
import io.reactivex.Maybe;

import rx.Subscription;

public abstract class CommonFragmentActivity extends AppCompatActivity implements RxHost {

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can load vector
        // drawables from resources in every subclass.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * containerFactory and eventBus are package-private so CommonFragmentActivityMembersInjector
     * can assign them. Both are null until injectMembers runs.
     */
    ContainerFactory containerFactory;
    EventBus eventBus;
    /**
     * Set in onCreate from containerFactory. It stays null before that, so subclasses must call
     * getContainer only after super.onCreate.
     */
    private ViewGroup container;

    /**
     * Created in onCreate and nulled in onDestroy, so a lookup through getSystemService returns
     * null outside that window.
     */
    private ActivityComponent activityComponent;
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The listener is kept in a field so the same instance can be removed in onDestroy.
     */
    private androidx.fragment.app.FragmentManager.OnBackStackChangedListener backStackListener = () -> {
        timber.log.Timber.d("onBackStackChanged() called");
        applyMandatoryOrientation();
    };

    /**
     * Only a CommonDialogFragment on top changes the orientation. Any other top fragment, or none,
     * leaves it as it is.
     */
    private void applyMandatoryOrientation() {
        timber.log.Timber.d("applyMandatoryOrientationToTopFragmentIfNecessary() called");
        Fragment topFragment = getTopFragment();

        if (topFragment instanceof CommonDialogFragment) {
            ((CommonDialogFragment) topFragment).applyRequestedOrientation(this);
        }
    }

    /**
     * Returns null here, so with an empty back stack getTopFragment yields null unless a subclass
     * overrides this method.
     */
    public Fragment getRootFragment() {
        return null;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getScreenName() {
        return ClassNames.nameOf(this);
    }

    /**
     * The back stack entry name is used as a fragment tag. This finds the top fragment only when
     * entries are pushed under the same name as their tag. For example, with entries "a" and "b"
     * the count is 2, index 1 gives "b", and findFragmentByTag("b") is returned. An unnamed entry
     * yields null.
     */
    public Fragment getTopFragment() {
        Fragment top;

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            top = getRootFragment();
        } else {
            String name = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            if (name == null) {
                top = null;
            } else {
                top = getSupportFragmentManager().findFragmentByTag(name);
            }
        }

        return top;
    }

    protected abstract ActivityComponent createComponent(ApplicationComponent appComponent);

    protected void injectComponent(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * Called before super.onCreate. Subclasses override it to inject more fields and set the theme
     * in time.
     */
    protected void injectMembers(Injector applicationComponent) {
        applicationComponent.inject(this);
    }

    /**
     * Returns true only when the top fragment is a CommonFragment that consumed the press.
     * Otherwise the default back handling runs.
     */
    public boolean handleBackPress() {
        Fragment top = getTopFragment();
        if (top instanceof CommonFragment) {
            return ((CommonFragment) top).handleBackPress();
        }

        return false;
    }

    @Override
    public void finish() {
        super.finish();
        logLifecycle("finish");
    }

    // Hands out the activity component when it is looked up by its service name.
    @Override
    public Object getSystemService(String name) {
        if (ServiceLookup.isSameClass(name)) {
            return activityComponent;
        } else {
            return super.getSystemService(name);
        }
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    void logLifecycle(String event) {
        timber.log.Timber.d(event + ": " + ClassNames.nameOf(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logLifecycle("onActivityResult");
    }

    @Override
    public void onBackPressed() {
        EventCategory category = EventCategory.USER_INTERACTION;
        EventAction action = EventAction.BUTTON_CLICK;
        // With a screen name "Lessons", the label is "Lessons.Back". The event is tracked on every
        // press, including presses a fragment consumes.
        String label = getScreenName() + ".Back";

        Analytics.trackScreenEvent(category, action, label);

        if (!handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLayoutInflater();

        // The cast fails if the returned service is not an ApplicationComponent. Passing it to
        // injectMembers also requires ApplicationComponent to be an Injector.
        ApplicationComponent applicationComponent = (ApplicationComponent) ServiceLookup.getService(getApplication());

        // Injection runs before super.onCreate so that injected fields, and any theme a subclass
        // sets here, are in place before fragments are restored.
        injectMembers(applicationComponent);

        super.onCreate(savedInstanceState);

        activityComponent = createComponent(applicationComponent);

        injectComponent(activityComponent);

        logLifecycle("onCreate");

        // Depends on containerFactory, so this call must follow injection.
        container = containerFactory.create(this);

        // Finishes this activity on every CLEAR_TASK event except one whose isExtra(this) is true,
        // which lets an event spare the activity it names.
        addSubscription(getEventBus().observe()
                .doOnNext(e -> timber.log.Timber.d("Received event %1$s", e))
                .filter(e -> e.isEventType(EventType.CLEAR_TASK))
                .filter(e -> !e.isExtra(this))
                .doOnNext(e -> timber.log.Timber.d("Closing because of clear task event"))
                .subscribe(e -> finish()));

        Analytics.trackScreen(this, getClass().getName(), getScreenName(), false);

        // The listener is registered and then invoked once, so the orientation rule also applies
        // to the fragment state present at creation.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        backStackListener.onBackStackChanged();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: drop the component, clear both Rx containers, let the framework destroy
        // the activity, then untrack the screen and remove the listener.
        activityComponent = null;

        subscriptions.clear();
        disposables.clear();

        super.onDestroy();

        logLifecycle("onDestroy");

        // Pairs with the trackScreen call in onCreate, using the same class name and screen name.
        Analytics.untrackScreen(getClass().getName(), getScreenName());
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logLifecycle("onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle("onResume");
        // Reapplied on resume because a dialog fragment's requested orientation may need to be set
        // again when the activity returns.
        applyMandatoryOrientation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logLifecycle("onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletable(io.reactivex.Completable source, io.reactivex.functions.Action action) {
        // Each bind method passes this activity as the host to RxBindings, which ties the
        // subscription to this activity.
        return RxBindings.bindCompletableWithCancel(this, source, action);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        RxBindings.addDisposable(this, disposable);
    }
    
    @Override
    public <T> io.reactivex.disposables.Disposable bindObservable(io.reactivex.Flowable<T> source, io.reactivex.functions.Consumer<T> action) {
        return RxBindings.bindObservable(this, source, action);
    }

    /** Subscribes to any stream for this activity's lifetime (bindObservable under the name the part activities use). */
    public <T> io.reactivex.disposables.Disposable subscribe(org.reactivestreams.Publisher<T> source, io.reactivex.functions.Consumer<T> action) {
        // Wraps any Publisher as a Flowable so it can reuse bindObservable.
        return bindObservable(io.reactivex.Flowable.fromPublisher(source), action);
    }

    @Override 
    public io.reactivex.disposables.Disposable bindCompletableQuietly(io.reactivex.Completable source) {
        return RxBindings.subscribeIgnoring(this, source);
    } 

    @Override
    public <T> io.reactivex.disposables.Disposable bindSingle(Single<T> source, io.reactivex.functions.Consumer<T> action) {
        return RxBindings.bindSingle(this, source, action);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindMaybe(Maybe<T> source, io.reactivex.functions.Consumer<T> action) {
        return RxBindings.bindMaybe(this, source, action);
    }

    /**
     * Implemented by the application component to inject the base activity fields.
     */
    public interface Injector {
        void inject(CommonFragmentActivity activity);
    }
}

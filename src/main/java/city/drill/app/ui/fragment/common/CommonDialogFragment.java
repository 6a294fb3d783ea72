/*
 * Provides a base dialog fragment that ties the Android lifecycle to reactive streams and to its
 * own message bus. Lifecycle callbacks log, publish visibility and resumed state through
 * BehaviorProcessors, and clear subscriptions in onDestroyView (when dismissOnStop is set) and in
 * onDestroy. runWhenResumed and the showDialog helpers wait on resumedState before acting.
 * Dismissals are published as DismissEvents, except while applyOrientationChange rebuilds the view
 * with a detach and attach after a rotation. Activity results reach the ResultCallbacks registered
 * for their request code, and requests, events and bindings are delegated to ControllerRequests
 * and RxBindings with this fragment as host.
 */
package city.drill.app.ui.fragment.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragmentProxy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import city.drill.app.ApplicationComponent;
import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.BufferingMessageBus;
import city.drill.app.bus.ControllerRequests;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.Requester;
import city.drill.app.service2.ServiceLookup;
import city.drill.app.platform.ContainerFactory;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.platform.threading.ThreadChecker;
import city.drill.app.ui.fragment.common.utils.DialogUtils;
import city.drill.app.ui.fragment.common.events.DismissEvent;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.rx.RxHost;
import city.drill.app.util.rx.RxBindings;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class CommonDialogFragment extends DialogFragmentProxy implements RxHost,
                                                                                   Requester {

    /**
     * True from applyOrientationChange until the next onResume. While it is set, onDismiss
     * publishes nothing, a1 skips screen tracking and disposeAll swaps in a fresh bus.
     */
    boolean orientationChanging;

    /**
     * Opt-in for applyOrientationChange; it stays false unless setHandlesOrientation is called.
     */
    boolean handlesOrientation;

    /**
     * Used in analytics labels, prefixTag, getLogTag and warnings; it can be null when never set.
     */
    String dialogTag;

    /**
     * The bundle passed to onCreate, which is null on a first creation.
     */
    private Bundle savedState;

    /**
     * Not assigned in this class; onCreateDialog calls prepare on it, so injection must set it
     * before the dialog is created.
     */
    ContainerFactory dialogTheme;

    /**
     * Set only by dismissAllowingStateLoss; onDismiss then publishes DismissEvent(false) instead
     * of true.
     */
    private boolean dismissedWithState;

    boolean resumed = false;

    /**
     * Guards ensureInjected so activity-level injection runs once per instance, even when the view
     * is rebuilt.
     */
    boolean injected = false;

    boolean skipTracking = false;

    /**
     * A BehaviorProcessor holds the latest DismissEvent, so a dismissEvents subscriber arriving
     * after the dismissal still receives it.
     */
    private io.reactivex.processors.BehaviorProcessor<DismissEvent> dismissSubject = io.reactivex.processors.BehaviorProcessor.create();

    /**
     * When true, onDestroyView already disposes everything; when false, subscriptions live until
     * onDestroy.
     */
    boolean dismissOnStop = true;

    boolean viewDestroyed = false;

    boolean destroyed = false;

    /**
     * Captured at each onCreateView; while it is UNDEFINED, applyOrientationChange does nothing.
     */
    int initialOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Both processors start at false and replay their latest value: visibility follows view
     * creation and destruction, resumed state follows onResume and onPause.
     */
    io.reactivex.processors.BehaviorProcessor<Boolean> visibleSubject = io.reactivex.processors.BehaviorProcessor.createDefault(false);

    io.reactivex.processors.BehaviorProcessor<Boolean> resumedSubject = io.reactivex.processors.BehaviorProcessor.createDefault(false);

    /**
     * Holds the Subscriptions from addSubscription; the two disposable composites hold
     * getDisposables' entries and addViewDisposable's, and the latter is cleared only in
     * onDestroy.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    private final io.reactivex.disposables.CompositeDisposable lifecycleDisposables = new io.reactivex.disposables.CompositeDisposable();

    private final io.reactivex.disposables.CompositeDisposable viewDisposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The bus behind getBackend and all its aliases; disposeAll resets it, and replaces it while
     * an orientation change is under way.
     */
    BufferingMessageBus lifecycleProvider = new BufferingMessageBus(this);

    /**
     * Request code to callbacks; the map is locked while looking up or creating a list, and each
     * list is locked on its own while it is changed or called.
     */
    final Map<Integer, List<ResultCallback>> activityResultListeners = new LinkedHashMap<>();

    /**
     * -1 means none requested; applyRequestedOrientation applies only values of 0 or more.
     */
    private int requestedOrientation = -1;

    public interface DialogFragmentComponent {
        void inject(CommonDialogFragment instance);
    }

    public CommonDialogFragment() {
        logLifecycle("Constructor");
    }

    private void applyOrientationChange(Configuration config) {
        // Acts only when opted in, after a view exists, and when the orientation has changed: a
        // view created in portrait that now sees a landscape configuration is rebuilt by detaching
        // and attaching it in one transaction.
        if (handlesOrientation && initialOrientation != Configuration.ORIENTATION_UNDEFINED && config.orientation != initialOrientation) {
            ThreadChecker.assertMainThread();
            // Set before the commit so the onDismiss and a1 calls caused by the detach and attach
            // see it; onResume clears it.
            orientationChanging = true;
            FragmentTransaction tx = getParentFragmentManager().beginTransaction().detach(this);
            tx.attach(this);
            // When m2() is true, the rebuild is also put on the back stack under this fragment's
            // tag.
            if (m2()) {
                tx.addToBackStack(getTag());
            }
            tx.commit();
        }
    }

    /**
     * Becomes true at the first onResume and is never reset.
     */
    public boolean hasBeenResumed() {
        return resumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        logLifecycle("onCreate");
        // Application-level injection happens here; the activity-level chain runs later, through
        // ensureInjected in a1.
        injectDependencies((ApplicationComponent) ServiceLookup.getService(requireActivity().getApplication()));
    }

    public boolean hasSavedState() {
        return savedState != null;
    }

    protected void injectDependencies(DialogFragmentComponent component) {
        component.inject(this);
    }

    protected void injectFrom(ActivityComponent component) {
        injectDependencies(component);
    }

    // Injection hooks: each screen overrides one of them (the decompiled screens name it
    // differently); each default passes on to the next, and the last does nothing.

    protected void injectDependencies(ActivityComponent component) {
        injectDependencies2(component);
    }

    protected void injectDependencies2(ActivityComponent component) {
        inject(component);
    }

    protected void inject(ActivityComponent component) {
        injectComponent(component);
    }

    protected void injectComponent(ActivityComponent component) {
        performInjection(component);
    }

    protected void performInjection(ActivityComponent component) {
        onInject(component);
    }

    protected void onInject(ActivityComponent component) {
        initModel(component);
    }

    protected void initModel(ActivityComponent component) {
        initState(component);
    }

    /**
     * The end of the chain: a subclass that overrides none of these hooks gets no activity-level
     * injection.
     */
    protected void initState(ActivityComponent component) {
    }

    /**
     * Called from a1, so activity injection happens when the first view is created; the flag stops
     * it from running again on later views, such as after an orientation rebuild.
     */
    protected void ensureInjected() {
        if (!injected) {
            injectFrom((ActivityComponent) ServiceLookup.getService(requireActivity()));
            injected = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        // Recorded on each view creation, so after a rotation the rebuilt view's orientation
        // becomes the new reference.
        initialOrientation = requireContext().getResources().getConfiguration().orientation;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy");
        destroyed = true;
        // Everything is cleared here, including viewDisposables, which nothing else clears.
        disposeAll();
        viewDisposables.clear();
    }

    public boolean isOrientationChanging() {
        return orientationChanging;
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle("onDestroyView");

        // Untracking is skipped only by skipTracking, while a1 also skips tracking during an
        // orientation change.
        if (!skipTracking) {
            Analytics.untrackScreen(this.getClass().getName(), getLogTag());
        }

        viewDestroyed = true;
        // Subscribers to visibilityEvents see false once the view is gone.
        visibleSubject.onNext(false);
        if (dismissOnStop) {
            disposeAll();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle("onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause");
        resumedSubject.onNext(false);
    }

    /**
     * Every show puts the transaction on the back stack under the given tag, which is how
     * findTopFragment later locates it; the result of show(tx, tag) goes to n2.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        ThreadChecker.assertMainThread();
        FragmentTransaction tx = manager.beginTransaction();
        tx.addToBackStack(tag);
        n2(show(tx, tag));
    }

    public void applyRequestedOrientation(Activity source) {
        // The requested orientation is applied first, then applyOrientationChange checks the
        // activity's current configuration against the one seen at view creation.
        if (requestedOrientation >= 0) {
            source.setRequestedOrientation(requestedOrientation);
        }
        applyOrientationChange(requireActivity().getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the fragment at the top of its manager reacts, compared by identity with
        // findTopFragment's result.
        if (findTopFragment(getParentFragmentManager()) == this) {
            applyOrientationChange(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume");
        resumedSubject.onNext(true);
        // Resuming ends the orientation window that applyOrientationChange opened.
        orientationChanging = false;
        resumed = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        logLifecycle("onDismiss");
        // The detach during an orientation rebuild publishes no event. Otherwise the event carries
        // true for a normal dismiss and false after dismissAllowingStateLoss.
        if (!orientationChanging) {
            dismissSubject.onNext(new DismissEvent(!dismissedWithState));
        }
    }

    public void setHandlesOrientation(boolean handlesConfigChange) {
        this.handlesOrientation = handlesConfigChange;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        logLifecycle("onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }

    @Override
    public void a1(View view, Bundle savedInstanceState) {
        super.a1(view, savedInstanceState);
        logLifecycle("onViewCreated");
        // Injection happens before subclasses, which call super.a1 first, touch their injected
        // fields.
        ensureInjected();
        visibleSubject.onNext(true);
        viewDestroyed = false;
        // A view rebuilt for an orientation change is not tracked as a new screen.
        if (!skipTracking && !isOrientationChanging()) {
            Analytics.trackScreen(requireActivity(), getClass().getName(), getLogTag(), false);
        }
    }

    @Override
    public void dismiss() {
        timber.log.Timber.d("dismiss() called");
        ThreadChecker.assertMainThread();
        super.dismiss();
        // Published after super.dismiss; onDismiss may publish another event, and dismissEvents
        // takes whichever the processor holds first.
        dismissSubject.onNext(new DismissEvent(true));
    }

    public void addViewDisposable(io.reactivex.disposables.Disposable disposable) {
        viewDisposables.add(disposable);
    }

    public Single<DismissEvent> dismissEvents() {
        // The processor never completes here, so the Single waits for the first event or gets the
        // latest one already held.
        return dismissSubject.firstOrError();
    }

    public void runWhenResumed(Runnable runnable) {
        // The processor replays the current state, so an already resumed fragment runs the action
        // at once; take(1) runs it only once, on the main thread, and the binding drops it if
        // disposed before resume.
        bindObservable(resumedState().filter(aBoolean -> aBoolean).take(1L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                       aBoolean -> runnable.run());
    }

    /** The view's visibility: the current value first, then each change. */
    public Flowable<Boolean> visibilityEvents() {
        return visibleSubject;
    }

    /** Runs at once when attached to an activity, otherwise at the first resumed state. */
    public void runWhenAttached(Runnable runnable) {
        if (requireActivity() != null) {
            runnable.run();
        } else {
            runWhenResumed(runnable);
        }
    }

    protected String prefixTag(String tag) {
        // Dialog tag "Rate" and tag "Ok" give "Rate.Ok"; a null dialog tag gives "null.Ok".
        return getDialogTag() + "." + tag;
    }

    public Flowable<Boolean> resumedState() {
        return resumedSubject;
    }

    @Override
    public void dismissAllowingStateLoss() {
        timber.log.Timber.d("dismissAllowingStateLoss() called");
        // Set before super so the onDismiss it may trigger publishes false as well.
        dismissedWithState = true;
        dismissSubject.onNext(new DismissEvent(false));
        super.dismissAllowingStateLoss();
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public Bundle getArgumentsOrNew() {
        Bundle arguments = getArguments();
        // Creates and attaches an empty bundle once, so later calls and getArguments return the
        // same one.
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        return arguments;
    }

    @Override
    public MessageBus getBackend() {
        return lifecycleProvider;
    }

    public void setDismissOnStop(boolean dismissOnStop) {
        this.dismissOnStop = dismissOnStop;
    }

    public void disposeAll() {
        // clear keeps both composites usable for later additions, unlike dispose.
        disposables.clear();
        lifecycleDisposables.clear();
        getBackend().reset();
        // During an orientation rebuild a fresh bus replaces the reset one, so handlers registered
        // on the rebuilt view go to the new bus.
        if (isOrientationChanging()) {
            lifecycleProvider = new BufferingMessageBus(this);
        }
    }

    public void addSubscription(Subscription disposable) {
        disposables.add(disposable);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return lifecycleDisposables;
    }

    public void registerActivityResultListener(int requestCode, ResultCallback listener) {
        timber.log.Timber.d("registerActivityResultListener() called with: requestCode = %s; listener = %s", requestCode, listener);
        // The list is created on demand; the same callback can be added twice and then runs twice
        // per result.
        List<ResultCallback> result = getActivityResultListeners(requestCode, true);
        synchronized (result) {
            result.add(listener);
        }
    }

    List<ResultCallback> getActivityResultListeners(int requestCode, boolean createIfMissing) {
        synchronized (activityResultListeners) {
            List<ResultCallback> result = activityResultListeners.get(requestCode);
            if (result == null && createIfMissing) {
                result = new ArrayList<ResultCallback>();
                activityResultListeners.put(requestCode, result);
            }
            return result;
        }
    }

    /**
     * Runs per subscription: it registers a callback for the request code, starts the activity,
     * and emits the returned Intent on RESULT_OK (an empty Intent when data is null) or completes
     * empty for any other code. The cancellable unregisters the callback on disposal and once the
     * Maybe ends.
     */
    public Maybe<Intent> startActivityAwaitResult(Intent intent, int requestCode) {
        timber.log.Timber.d("startActivityAwaitResult() called with: intent = %s; requestCode = %d", intent, requestCode);
        return Maybe.create(ActivityEmitter -> {
            ResultCallback listener = (resultCode, data) -> {
                timber.log.Timber.d("startActivityAwaitResult(): listener %d %s", resultCode, data);

                if (resultCode == Activity.RESULT_OK) {
                    ActivityEmitter.onSuccess(data == null ? new Intent() : data);
                } else {
                    ActivityEmitter.onComplete();
                }
            };
            registerActivityResultListener(requestCode, listener);
            ActivityEmitter.setCancellable(() -> unregisterActivityResultListener(requestCode, listener));
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // Only ActivityNotFoundException is turned into an error here.
                ActivityEmitter.onError(new RuntimeException("Unexpected"));
            }
        });
    }

    void logLifecycle(String message) {
        timber.log.Timber.d(message + ": " + ClassNames.describe(this));
    }

    public void unregisterActivityResultListener(int requestCode, ResultCallback listener) {
        timber.log.Timber.d("unregisterActivityResultListener() called with: requestCode = %s; listener = %s", requestCode, listener);
        // Passes false so unregistering never creates an empty list for an unknown code.
        List<ResultCallback> result = getActivityResultListeners(requestCode, false);
        if (result != null) {
            synchronized (result) {
                result.remove(listener);
            }
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        this.requestedOrientation = requestedOrientation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logLifecycle("onActivityResult");

        List<ResultCallback> listeners = getActivityResultListeners(requestCode, false);
        if (listeners != null) {
            boolean handled = false;
            synchronized (listeners) {
                // Iterates a copy so callbacks can unregister themselves, as the awaiting Maybe
                // does, without a ConcurrentModificationException.
                for (ResultCallback listener : new ArrayList<>(listeners)) {
                    listener.onResult(resultCode, data);
                    handled = true;
                }
            }
            // The warning appears only when a list exists but is empty; a code with no list is
            // ignored silently.
            if (!handled) {
                timber.log.Timber.w("%s.onActivityResult() can't find listener for the request code %d", getDialogTag(), requestCode);
            }
        }
    }

    public void setSkipTracking(boolean skipTracking) {
        this.skipTracking = skipTracking;
    }

    public void setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
    }

    public String getDialogTag() {
        return dialogTag;
    }

    public String getLogTag() {
        // Yields the class description alone when the dialog tag is empty, otherwise the
        // description, a colon and the tag.
        return ClassNames.describe(this) + (StringUtils.isEmpty(getDialogTag()) ? "" : ": " + getDialogTag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logLifecycle("onAttach");
    }

    public <T extends CommonDialogFragment> Maybe<Boolean> showDialogIfNotShown(Class<T> dialogType,
                                                                              FragmentManager fragmentManager,
                                                                              String tag,
                                                                              hu.akarnokd.rxjava2.functions.PlainConsumer<T> configurator) {
        timber.log.Timber.d("showDialogIfNotShown() called");
        // Waits for the first true resumed state, which is immediate if already resumed, moves to
        // the main thread, and then shows the dialog through DialogUtils.showDialogAsSingle, gated
        // by the bus's waitReady.
        return getBackend().waitReady(resumedState()
                                    .filter(resumed -> resumed)
                                    .firstOrError()
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .flatMapMaybe(aVoid -> DialogUtils.showDialogAsSingle(dialogType,
                                                                               fragmentManager, requireActivity(),
                                                                               tag,
                                                                               configurator)));
    }

    public <T extends CommonDialogFragment> Maybe<Boolean> showDialogByTag(Class<T> dialogType,
                                                                         String tag) {
        // Passing a null configurator leaves the new dialog unconfigured.
        return showDialogWithListener(dialogType, tag, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        logLifecycle("onCreateDialog");
        Dialog result = super.onCreateDialog(savedInstanceState);
        // Every dialog goes through dialogTheme.prepare before any subclass adds listeners to it.
        dialogTheme.prepare(result);
        return result;
    }

    public <T extends CommonDialogFragment> Maybe<Boolean> showDialogWithListener(Class<T> dialogType,
                                                                                String tag,
                                                                                hu.akarnokd.rxjava2.functions.PlainConsumer<T> configurator) {
        return showDialogIfNotShown(dialogType, getFragmentManager(), tag, configurator);
    }

    public <T extends CommonDialogFragment, R> Maybe<R> showDialogForResult(final R noneValue,
                                                                          Class<T> dialogType,
                                                                          FragmentManager fragmentManager,
                                                                          String tag,
                                                                          hu.akarnokd.rxjava2.functions.PlainBiConsumer<T, MaybeEmitter<R>> configurator) {
        timber.log.Timber.d("showDialogIfNotShown() called");
        // Same resume gate as showDialogIfNotShown; noneValue is handed to
        // DialogUtils.showDialogWithResult together with the configurator, which receives the
        // emitter for the result.
        return getBackend().waitReady(resumedState()
                                    .filter(resumed -> resumed)
                                    .firstOrError()
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .flatMapMaybe(aVoid -> DialogUtils.showDialogWithResult(noneValue,
                                                                                 dialogType,
                                                                                 fragmentManager,
                                                                                 requireActivity(), tag,
                                                                                 configurator)));
    }

    public <T extends CommonDialogFragment, R> Maybe<R> showDialogForResultByTag(final R noneValue,
                                                                               Class<T> dialogType,
                                                                               String tag,
                                                                               hu.akarnokd.rxjava2.functions.PlainBiConsumer<T, MaybeEmitter<R>> configurator) {
        return showDialogForResult(noneValue, dialogType, getFragmentManager(), tag, configurator);
    }

    public <T> Flowable<T> onDialogEvents() {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException in the subscriber,
        // not here.
        return getBackend().observeFlowable(HandleResultEvent.class).map(event -> {
            @SuppressWarnings("unchecked")
            T result = (T) event.result;
            return result;
        });
    }

    public Fragment findTopFragment(FragmentManager fm) {
        Fragment top;
        // An empty back stack means the fragment tagged "root_fragment"; otherwise the fragment
        // tagged with the newest entry's name, and a null name gives null.
        if (fm.getBackStackEntryCount() == 0) {
            top = fm.findFragmentByTag("root_fragment");
        } else {
            String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            top = tag == null ? null : fm.findFragmentByTag(tag);
        }
        return top;
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletable(io.reactivex.Completable completable, io.reactivex.functions.Action onComplete) {
        return RxBindings.bindCompletableWithCancel(this, completable, onComplete);
    }

    public void sendAction(ActionRequest request) {
        ControllerRequests.requestActionIgnoreResult(this, request);
    }

    @SuppressWarnings("unchecked")
    public <RESULT> Single<RESULT> requestResult(ActionRequest<RESULT> request) {
        return ControllerRequests.requestAction(this, request);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        RxBindings.addDisposable(this, disposable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindObservable(Flowable<T> observable, io.reactivex.functions.Consumer<T> onNext) {
        return RxBindings.bindObservable(this, observable, onNext);
    }

    /** Sends the request now; the returned single replays its one answer (callers may ignore it). */
    @SuppressWarnings("unchecked")
    public <RESULT> Single<RESULT> sendRequest(ActionRequest<RESULT> request) {
        // cache makes the request run once however many subscribe, and subscribing here sends it
        // now with errors only logged.
        io.reactivex.Single<RESULT> answer = ((Single<RESULT>) ControllerRequests.requestAction(this, request)).cache();
        addDisposable(answer.subscribe(result -> { }, error -> timber.log.Timber.e(error, "sendRequest")));
        return answer;
    }

    public io.reactivex.disposables.Disposable subscribeCompletable(io.reactivex.Completable completable) {
        return RxBindings.subscribeIgnoring(this, completable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindSingle(Single<T> single, io.reactivex.functions.Consumer<T> onSuccess) {
        return RxBindings.bindSingle(this, single, onSuccess);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindMaybe(Maybe<T> maybe, io.reactivex.functions.Consumer<T> onSuccess) {
        return RxBindings.bindMaybe(this, maybe, onSuccess);
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletableQuietly(io.reactivex.Completable completable) {
        return bindCompletable(completable, () -> { });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <RESULT> Single<RESULT> request(ActionRequest<RESULT> request) {
        return ControllerRequests.requestAction(this, request);
    }

    @Override
    public <RESULT> void requestIgnoreResult(ActionRequest<RESULT> request) {
        ControllerRequests.requestActionIgnoreResult(this, request);
    }

    @Override
    public void sendEvent(city.drill.app.bus.StickyMessage event) {
        ControllerRequests.sendEvent(this, event);
    }

    /** Sends an event on this fragment's bus (results for onDialogEvents, close events, ...). */
    public void post(city.drill.app.bus.StickyMessage event) {
        sendEvent(event);
    }

    /** This fragment's bus (the one its handlers register on and its children attach to). */
    public MessageBus getEventBus() {
        return getBackend();
    }

    public <T extends city.drill.app.bus.StickyMessage> void postEvent(T event) {
        sendEvent(event);
    }

    /** Hands this dialog's result to the listener of onDialogEvents. */
    public void sendResult(HandleResultEvent<?> result) {
        sendEvent(result);
    }

    /** Same bus as getBackend, under the name the screens use for actions. */
    public MessageBus getActionBus() {
        return getBackend();
    }

    /** Same bus as getBackend (the name many callers use). */
    public MessageBus getBus() {
        return getBackend();
    }

    /** Same bus as getBackend, under the name the dialogs use to register event handlers. */
    public MessageBus getEventDispatcher() {
        return getBackend();
    }

    /** Runs the action once the fragment is resumed (see runWhenResumed). */
    public void runAction(Runnable action) {
        runWhenResumed(action);
    }

    /** Same as runWhenResumed (the name the screens use). */
    public void runDeferred(Runnable action) {
        runWhenResumed(action);
    }

    /** Leaves the screen: dismisses it, or pops it when it was shown as a fragment (dismiss). */
    public void closeScreen() {
        dismiss();
    }

    /** Shows a dialog for a result; one already added under the tag is reused (DialogUtils.showDialog). */
    public <T extends CommonDialogFragment, R> Maybe<R> showPersistentDialog(final R noneValue, Class<T> dialogType,
                                                                          String tag,
                                                                          hu.akarnokd.rxjava2.functions.PlainBiConsumer<T, MaybeEmitter<R>> configurator) {
        return showDialogForResultByTag(noneValue, dialogType, tag, configurator);
    }

    // Binding helpers under the names the screens use; each ends with the fragment.

    public <T> io.reactivex.disposables.Disposable subscribeTo(Maybe<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindMaybe(source, consumer);
    }

    public <T> io.reactivex.disposables.Disposable subscribeTo(Flowable<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindObservable(source, consumer);
    }

    public <T> io.reactivex.disposables.Disposable observe(Flowable<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindObservable(source, consumer);
    }

    public <T> io.reactivex.disposables.Disposable observe(Single<T> source, io.reactivex.functions.Consumer<T> consumer) {
        return bindSingle(source, consumer);
    }
}

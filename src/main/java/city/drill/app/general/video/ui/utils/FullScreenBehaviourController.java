/*
 * Switches a fragment's window between full screen and the system UI state it had at attach time,
 * driven by two Boolean streams. Once the fragment is attached, it captures the decor view's flags
 * and sets up three subscriptions. The first restores those flags when the fragment is hidden. The
 * second re-applies the full screen flags after the system changes them while full screen is on.
 * The third switches mode on each distinct closeOnlyEvents value and writes the fullScreen field
 * that the second one reads. Every subscription joins one CompositeDisposable, which is cleared
 * when the fragment's lifecycle reaches ON_DESTROY.
 */
package city.drill.app.general.video.ui.utils;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.util.rx.RxBindings;
import city.drill.app.util.rx.RxHost;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The controller class used to enable the full screen mode of a {@link CommonFragment}.
 *
 */
public class FullScreenBehaviourController implements RxHost, LifecycleObserver {

    /**
     * Starts false and is set only by the closeOnlyEvents subscriber. It gates whether system UI
     * changes trigger re-applying the full screen flags.
     */
    boolean fullScreen;
    final io.reactivex.disposables.CompositeDisposable disposables;
    final Lifecycle lifecycle;

    final int fullScreenFlags;
    final boolean kitKatOrLater;

    public FullScreenBehaviourController(CommonFragment fragment, Flowable<Boolean> fullScreenEvents,
                                         Flowable<Boolean> closeOnlyEvents) {
        // Checked once here; the lambdas reuse the result.
        kitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        int defaultFlags = 0;
        if (kitKatOrLater) {
            // From KitKat on, immersive and layout flags are added so content lays out behind the
            // hidden bars. Earlier builds only hide the navigation and status bars.
            defaultFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            defaultFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // The light bar bits are masked out so the full screen value never carries them.
        fullScreenFlags = defaultFlags
                & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        disposables = new io.reactivex.disposables.CompositeDisposable();
        lifecycle = fragment.getLifecycle();
        // Registering here is what makes shutdown run on ON_DESTROY.
        lifecycle.addObserver(this);


        // Setup waits until the fragment is attached, because it reads the activity's window and
        // decor view.
        fragment.runWhenAttached( () -> {
            final View decorView = fragment.requireActivity().getWindow().getDecorView();
            // True when the window already had FLAG_LAYOUT_NO_LIMITS at attach; leaving full
            // screen clears that flag only when this is false.
            final boolean statusBarHiddenInitially =
                    (fragment.requireActivity().getWindow().getAttributes().flags & WindowManager.
                            LayoutParams.FLAG_LAYOUT_NO_LIMITS) == WindowManager.
                            LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            int systemUiVisibility = decorView.getSystemUiVisibility();

            // The starting flags minus the light bar bits, used when leaving full screen. Example:
            // LAYOUT_STABLE | LIGHT_STATUS_BAR gives LAYOUT_STABLE.
            int closeOnlyFlags = systemUiVisibility
                    & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            /* restores the original system UI flags if the fragment starts out invisible */
            addDisposable(fragment.visibilityEvents()
                    .skip(1)
                    .filter(PredicateFactory.negateSingle(PredicateFactory.identityPredicate()))
                    .doOnNext(ignore -> runIfAlive(fragment.requireActivity().getWindow().getDecorView(),
                            view -> view.setSystemUiVisibility(systemUiVisibility)))
                    .filter(ignore -> statusBarHiddenInitially)
                    .subscribe(ignore ->
                            runIfAlive(fragment.requireActivity().getWindow(),
                                    window -> window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS))));

            /* re-applies the full screen flags when the system UI visibility changes
             * while the full screen mode is on */
            addDisposable(
                    Flowable.combineLatest(Flowable.<Integer>create(emitter -> {
                        // Each system UI change is emitted. combineLatest emits nothing until both
                        // this source and fullScreenEvents have emitted. Changes pass only while
                        // full screen is on and the value differs from the full screen flags, and
                        // they must be quiet for 4 seconds. The selector debounce then holds the
                        // latest value until the fragment reports being visible.
                        decorView.setOnSystemUiVisibilityChangeListener(emitter::onNext);
                        // Disposing the subscription removes the listener from the decor view.
                        emitter.setCancellable(
                                () -> decorView.setOnSystemUiVisibilityChangeListener(null));
                    }, io.reactivex.BackpressureStrategy.LATEST)
                                    .filter(visibility -> fullScreen && visibility != fullScreenFlags)
                                    .debounce(4, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                            fullScreenEvents, (visibility, enabled) -> enabled)
                            .debounce(ignore -> fragment.visibilityEvents().filter(PredicateFactory.identityPredicate()))
                            .filter(ignore -> fullScreen)
                            .subscribe(ignore -> decorView.setSystemUiVisibility(fullScreenFlags)));

            /* switches the full screen mode on every new distinct value */
            addDisposable(closeOnlyEvents
                    .debounce(ignore -> fragment.visibilityEvents().filter(PredicateFactory.identityPredicate()))
                    .distinctUntilChanged()
                    .subscribe(fullScreen -> {
                        Timber.d("toggleFullScreen() called with: fullScreen = %s",
                                fullScreen);
                        // Stored before the flags are applied, so the re-apply pipeline sees the
                        // new mode.
                        FullScreenBehaviourController.this.fullScreen = fullScreen;

                        if (fullScreen) {
                            decorView.setSystemUiVisibility(fullScreenFlags);

                            if (kitKatOrLater) {
                                // FLAG_LAYOUT_NO_LIMITS is added only on KitKat or later.
                                runIfAlive(fragment.requireActivity().getWindow(),
                                        window -> window.addFlags(
                                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS));
                            }

                        } else {
                            decorView.setSystemUiVisibility(closeOnlyFlags);

                            // A window that already had FLAG_LAYOUT_NO_LIMITS at attach keeps it
                            // when full screen ends.
                            if (!statusBarHiddenInitially) {
                                runIfAlive(fragment.requireActivity().getWindow(),
                                        window -> window.clearFlags(
                                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS));
                            }
                        }
                    }));
        });
    }

    /* runs the action with the object on the main thread unless its reference was enqueued */
    <T> void runIfAlive(T object, Consumer<T> action) {
        // Each call subscribes at once and is not added to disposables, so shutdown does not
        // cancel these one-off actions.
        WeakReference<T> ref = new WeakReference<>(object);
        Completable
                .fromAction(() -> {
                    if (!ref.isEnqueued()) {
                        action.accept(ref.get());
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        // Shared by all the RxHost bindings below.
        return disposables;
    }

    // The RxHost bindings: each subscription joins disposables and ends at shutdown.
    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        RxBindings.addDisposable(this, disposable);
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletable(Completable completable, io.reactivex.functions.Action onComplete) {
        return RxBindings.bindCompletableWithCancel(this, completable, onComplete);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindObservable(Flowable<T> source, Consumer<T> consumer) {
        return RxBindings.bindObservable(this, source, consumer);
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletableQuietly(Completable completable) {
        return RxBindings.subscribeIgnoring(this, completable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindSingle(io.reactivex.Single<T> single, Consumer<T> consumer) {
        return RxBindings.bindSingle(this, single, consumer);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindMaybe(io.reactivex.Maybe<T> maybe, Consumer<T> consumer) {
        return RxBindings.bindMaybe(this, maybe, consumer);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void shutdown() {
        Timber.d("shutdown() called");
        // The observer is removed before clearing, so this controller gets no further lifecycle
        // callbacks.
        lifecycle.removeObserver(this);
        // Clearing disposes every subscription, which also detaches the system UI visibility
        // listener through the emitter's cancellable.
        disposables.clear();
    }
}

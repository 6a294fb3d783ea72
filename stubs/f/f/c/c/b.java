// Stand-in for com.jakewharton.rxbinding2.view.RxView (RxBinding 2, not served here), under the minified name the app uses; emits real view events as RxJava 2 (io.reactivex.Observable) observables.
package f.f.c.c;

import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Observable;

public final class b {
    /** The item the event streams emit (RxBinding's Notification.INSTANCE). */
    public static final Object EVENT = new Object();

    private b() {
    }

    /** detaches(View): emits each time the view is detached from its window. */
    public static io.reactivex.Observable<Object> a(View view) {
        return Observable.create(emitter -> {
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    emitter.onNext(EVENT);
                }
            };
            view.addOnAttachStateChangeListener(listener);
            emitter.setCancellable(() -> view.removeOnAttachStateChangeListener(listener));
        });
    }

    /** globalLayouts(View): emits on each global layout pass of the view's tree. */
    public static io.reactivex.Observable<Object> b(View view) {
        return Observable.create(emitter -> {
            ViewTreeObserver.OnGlobalLayoutListener listener = () -> emitter.onNext(EVENT);
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            emitter.setCancellable(() -> view.getViewTreeObserver().removeOnGlobalLayoutListener(listener));
        });
    }

    /** layoutChanges(View): emits each time the view is laid out. */
    public static io.reactivex.Observable<Object> c(View view) {
        return Observable.create(emitter -> {
            View.OnLayoutChangeListener listener = (v, l, t, r, bottom, ol, ot, or, ob) -> emitter.onNext(EVENT);
            view.addOnLayoutChangeListener(listener);
            emitter.setCancellable(() -> view.removeOnLayoutChangeListener(listener));
        });
    }
}

// Stand-in for com.jakewharton.rxbinding2.view.RxView (RxBinding 2, not served here); emits real view events as RxJava 2 (io.reactivex.Observable) observables.
package com.jakewharton.rxbinding2.view;

import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Observable;

public final class RxView {
    /** The item the event streams emit (RxBinding's Notification.INSTANCE). */
    public static final Object EVENT = new Object();

    private RxView() {
    }

    /** emits each time the view is detached from its window. */
    public static io.reactivex.Observable<Object> detaches(View view) {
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

    /** emits on each global layout pass of the view's tree. */
    public static io.reactivex.Observable<Object> globalLayouts(View view) {
        return Observable.create(emitter -> {
            ViewTreeObserver.OnGlobalLayoutListener listener = () -> emitter.onNext(EVENT);
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            emitter.setCancellable(() -> view.getViewTreeObserver().removeOnGlobalLayoutListener(listener));
        });
    }

    /** emits each time the view is laid out. */
    public static io.reactivex.Observable<Object> layoutChanges(View view) {
        return Observable.create(emitter -> {
            View.OnLayoutChangeListener listener = (v, l, t, r, bottom, ol, ot, or, ob) -> emitter.onNext(EVENT);
            view.addOnLayoutChangeListener(listener);
            emitter.setCancellable(() -> view.removeOnLayoutChangeListener(listener));
        });
    }
}

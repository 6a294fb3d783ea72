// Stand-in for com.jakewharton.rxbinding.view.RxView (RxBinding 1, not served here); emits real view events as RxJava 1 (p.*) types.
package com.jakewharton.rxbinding.view;

import android.view.View;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class RxView {
    private RxView() {
    }

    /** emits (null) each time the view is detached from its window. */
    public static rx.Observable<Void> detaches(View view) {
        return Observable.create(subscriber -> {
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(null);
                    }
                }
            };
            view.addOnAttachStateChangeListener(listener);
            subscriber.add(Subscriptions.create(() -> view.removeOnAttachStateChangeListener(listener)));
        });
    }

    /** an action that sets whether the view is enabled. */
    public static rx.functions.Action1<Boolean> enabled(View view) {
        return view::setEnabled;
    }
}

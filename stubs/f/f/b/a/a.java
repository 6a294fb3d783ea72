// Stand-in for com.jakewharton.rxbinding.view.RxView (RxBinding 1, not served here), under the minified name the app uses; emits real view events as RxJava 1 (p.*) types.
package f.f.b.a;

import android.view.View;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class a {
    private a() {
    }

    /** detaches(View): emits (null) each time the view is detached from its window. */
    public static rx.Observable<Void> a(View view) {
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

    /** enabled(View): an action that sets whether the view is enabled. */
    public static rx.functions.Action1<Boolean> b(View view) {
        return view::setEnabled;
    }
}

// Stand-in for com.jakewharton.rxbinding.widget.RxCompoundButton (RxBinding 1, not served here), under the minified name the app uses.
package f.f.b.b;

import android.widget.CompoundButton;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class b {
    private b() {
    }

    /** checked(CompoundButton): an action that sets the checked state. */
    public static rx.functions.Action1<Boolean> a(CompoundButton view) {
        return view::setChecked;
    }

    /** checkedChanges(CompoundButton): the current state, then each change. */
    public static rx.Observable<Boolean> b(CompoundButton view) {
        return Observable.create(subscriber -> {
            view.setOnCheckedChangeListener((button, isChecked) -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(isChecked);
                }
            });
            subscriber.add(Subscriptions.create(() -> view.setOnCheckedChangeListener(null)));
            subscriber.onNext(view.isChecked());
        });
    }
}

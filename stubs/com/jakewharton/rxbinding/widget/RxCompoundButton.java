// Stand-in for com.jakewharton.rxbinding.widget.RxCompoundButton (RxBinding 1, not served here).
package com.jakewharton.rxbinding.widget;

import android.widget.CompoundButton;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class RxCompoundButton {
    private RxCompoundButton() {
    }

    /** an action that sets the checked state. */
    public static rx.functions.Action1<Boolean> checked(CompoundButton view) {
        return view::setChecked;
    }

    /** the current state, then each change. */
    public static rx.Observable<Boolean> checkedChanges(CompoundButton view) {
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

// Stand-in for com.jakewharton.rxbinding.widget.RxTextView (RxBinding 1, not served here).
package com.jakewharton.rxbinding.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class RxTextView {
    private RxTextView() {
    }

    /** an action that sets the text. */
    public static rx.functions.Action1<CharSequence> text(TextView view) {
        return view::setText;
    }

    /** the current text, then the text after each change. */
    public static rx.Observable<CharSequence> textChanges(TextView view) {
        // No main-thread check is made on subscribe, unlike RxBinding, which throws when called
        // off the main thread.
        return Observable.create(subscriber -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            view.addTextChangedListener(watcher);
            subscriber.add(Subscriptions.create(() -> view.removeTextChangedListener(watcher)));
            subscriber.onNext(view.getText());
        });
    }
}

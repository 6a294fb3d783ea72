// Stand-in for com.jakewharton.rxbinding2.widget.RxTextView (RxBinding 2, not served here).
package com.jakewharton.rxbinding2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;

public final class RxTextView {
    private RxTextView() {
    }

    /** the current text, then the text after each change. */
    public static io.reactivex.Observable<CharSequence> textChanges(TextView view) {
        // Unlike RxBinding, which reports an error when subscribed off the main thread, this stub
        // makes no thread check.
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    emitter.onNext(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            view.addTextChangedListener(watcher);
            emitter.setCancellable(() -> view.removeTextChangedListener(watcher));
            emitter.onNext(view.getText());
        });
    }
}

// Stand-in for com.jakewharton.rxbinding2.widget.RxSeekBar (RxBinding 2, not served here).
package com.jakewharton.rxbinding2.widget;

import android.widget.SeekBar;

import io.reactivex.Observable;

public final class RxSeekBar {
    private RxSeekBar() {
    }

    /** the current progress, then the progress after each change. */
    public static io.reactivex.Observable<Integer> changes(SeekBar view) {
        // Unlike RxBinding, which reports an error when subscribed off the main thread, this stub
        // makes no thread check.
        return Observable.create(emitter -> {
            view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    emitter.onNext(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            emitter.setCancellable(() -> view.setOnSeekBarChangeListener(null));
            emitter.onNext(view.getProgress());
        });
    }
}

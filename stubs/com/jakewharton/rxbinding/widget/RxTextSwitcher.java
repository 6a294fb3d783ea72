// Stand-in for com.jakewharton.rxbinding.widget.RxTextSwitcher (RxBinding 1, not served here).
package com.jakewharton.rxbinding.widget;

import android.widget.TextSwitcher;

public final class RxTextSwitcher {
    private RxTextSwitcher() {
    }

    /** an action that switches to the given text. */
    public static rx.functions.Action1<CharSequence> text(TextSwitcher view) {
        return view::setText;
    }
}

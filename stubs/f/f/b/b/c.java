// Stand-in for com.jakewharton.rxbinding.widget.RxTextSwitcher (RxBinding 1, not served here), under the minified name the app uses.
package f.f.b.b;

import android.widget.TextSwitcher;

public final class c {
    private c() {
    }

    /** text(TextSwitcher): an action that switches to the given text. */
    public static rx.functions.Action1<CharSequence> a(TextSwitcher view) {
        return view::setText;
    }
}

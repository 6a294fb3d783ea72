// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter under the minified name the app uses.
package androidx.databinding.m;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** Minified TextViewBindingAdapter: b = setText. */
public class c {

    public static void b(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }
}

// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (databinding-adapters).
package androidx.databinding.adapters;

import android.view.View;

/** Binding adapter for android:onClick together with android:clickable. */
public class ViewBindingAdapter {

    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}

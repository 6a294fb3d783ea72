// Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter (databinding-adapters).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

/** Binding adapter for android:checked. */
public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}

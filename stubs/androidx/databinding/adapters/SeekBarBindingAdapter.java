// Stand-in for androidx.databinding.adapters.SeekBarBindingAdapter (databinding-adapters).
package androidx.databinding.adapters;

import android.widget.SeekBar;

/** Binding adapter for android:progress. */
public class SeekBarBindingAdapter {

    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }
}

/*
 * Base binding for a playback progress row with three text views, a divider view and a seek bar.
 * It holds the ReaderLessonViewModel that subclasses set through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.reader.lesson.ui.ReaderLessonViewModel;

public abstract class ProgressSeekBinding extends ViewDataBinding {
    protected ReaderLessonViewModel viewModel;
    public final TextView textView4;
    public final View view13;
    public final TextView tv2;
    public final SeekBar seekBar;
    public final TextView tv1;

    protected ProgressSeekBinding(final Object undefined, final View view, final int localFieldCount,
            final TextView textView4, final View view13, final TextView tv2,
            final SeekBar seekBar, final TextView tv1) {
        super(undefined, view, localFieldCount);
        this.textView4 = textView4;
        this.view13 = view13;
        this.tv2 = tv2;
        this.seekBar = seekBar;
        this.tv1 = tv1;
        // The same views under the names SeekBarBinding2 reads them by.
        this.elapsedText = textView4;
        this.divider = view13;
        this.durationText = tv2;
        this.remainingText = tv1;
    }

    /**
     * elapsedText is textView4, durationText is tv2 and remainingText is tv1, while the seek bar
     * keeps a single name.
     */
    public final TextView elapsedText, durationText, remainingText;
    public final View divider;

    public abstract void setViewModel(ReaderLessonViewModel model);

}

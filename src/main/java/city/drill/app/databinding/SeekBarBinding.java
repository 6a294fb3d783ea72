package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding base for a seek bar row; a subclass implements setDataItem and stores its value in
 * dataItem.
 */
public abstract class SeekBarBinding extends ViewDataBinding {
    public final android.widget.SeekBar seekBar;
    public final android.widget.TextView title;
    protected city.drill.app.settings.watch.SubtitlesSettingsPresenter dataItem;

    protected SeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.SeekBar seekBar
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.title = title;
    }
    public abstract void setDataItem(city.drill.app.settings.watch.SubtitlesSettingsPresenter DataItem);
}

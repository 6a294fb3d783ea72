/*
 * Base binding for a playback setting row with a SeekBar, a TextView label and a TextInputLayout,
 * exposed as public final fields, plus a PlaybackSettingsItem model that subclasses bind through
 * setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.settings.items.PlaybackSettingsItem;

public abstract class SeekBarInputBinding extends ViewDataBinding {
    public final TextInputLayout inputLayout;
    public final SeekBar seekBar;
    public final TextView label;
    protected PlaybackSettingsItem viewModel;

    /**
     * Takes the seek bar, label and input layout in that order, unlike the field declarations, so
     * subclass calls must follow this order.
     */
    protected SeekBarInputBinding(Object bindingComponent, View root, int localFieldCount
        , SeekBar seekBar
        , TextView label
        , TextInputLayout inputLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.inputLayout = inputLayout;
        this.seekBar = seekBar;
        this.label = label;
    }

    public abstract void setViewModel(PlaybackSettingsItem Val);}

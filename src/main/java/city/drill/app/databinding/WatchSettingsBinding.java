/*
 * Abstract binding for the watch-settings fragment layout. Its constructor receives every view of
 * the layout, keeps most of them as public fields, and registers the included toolbar binding as a
 * child. A second set of fields holds the same view objects under other names, so both sets point
 * at the same instances. Subclasses implement setViewModel to bind a WatchSettingsPresenter. The
 * static inflate methods create the binding from fragment_watch_settings.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.settings.watch.WatchSettingsPresenter;

public abstract class WatchSettingsBinding extends ViewDataBinding {

    protected WatchSettingsPresenter mViewModel;

    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final ImageView iconView1;
    public final ImageView iconView2;
    public final ImageView iconView3;
    public final TextView labelText;
    public final TextView valueLabel;
    public final TextView valueText;
    public final BaseViewModelBinding settingsToolbar2;
    public final SeekBar seekBar;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;

    /**
     * The spacers, the divider, imageView2, imageView4 and the Toolbar argument are accepted but
     * not stored. Only the views assigned below become fields.
     */
    protected WatchSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, ConstraintLayout rootLayout, Space space1, BaseViewModelBinding settingsToolbar2,
        ImageView iconView1, Space space2, ImageView imageView2, TextView labelText, Space space3,
        View dividerView, ImageView iconView2, Space space4, ImageView imageView4, TextView valueLabel,
        Space space5, Button button1, Button button2, Button button3, SeekBar seekBar,
        TextView valueText, Toolbar settingsToolbar, ImageView iconView3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.settingsToolbar2 = settingsToolbar2;
        // The toolbar is an included layout with its own binding. Marking it as contained routes
        // its rebind requests through this binding.
        setContainedBinding(this.settingsToolbar2);
        this.iconView1 = iconView1;
        this.labelText = labelText;
        this.iconView2 = iconView2;
        this.valueLabel = valueLabel;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.seekBar = seekBar;
        this.valueText = valueText;
        this.iconView3 = iconView3;
        // The same views under the names FragmentWatchSettingsBindingImpl reads them by.
        this.settingsToolbar = settingsToolbar2;
        this.googleAppButton = button1;
        this.speechRecognitionButton = button2;
        this.textToSpeechButton = button3;
        this.listeningSeekBar = seekBar;
        this.listeningValueText = valueText;
        this.backButton = iconView3;
    }

    /**
     * Each of these names holds the same object as settingsToolbar2, button1 to button3, seekBar,
     * valueText or iconView3 respectively.
     */
    public final BaseViewModelBinding settingsToolbar;
    public final Button googleAppButton, speechRecognitionButton, textToSpeechButton;
    public final SeekBar listeningSeekBar;
    public final TextView listeningValueText;
    public final ImageView backButton;
    protected WatchSettingsPresenter mviewModel;

    public abstract void setViewModel(WatchSettingsPresenter viewModel);

    public static WatchSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WatchSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates fragment_watch_settings and returns the binding class mapped to it, cast to
        // this base type.
        return (WatchSettingsBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_watch_settings, root, attachToRoot, component);
    }
}

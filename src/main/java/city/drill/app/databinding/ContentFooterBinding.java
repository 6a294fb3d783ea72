/*
 * Abstract binding base for a row with a title, subtitle, divider and spacer, with a protected
 * slot for its CloseableFieldsModel and an abstract setter that a subclass implements.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContentFooterBinding extends ViewDataBinding {
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.view.View divider;
    public final android.widget.Space spacer;
    protected city.drill.app.selection.ui.CloseableFieldsModel viewModel;

    protected ContentFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.view.View divider
        , android.widget.Space spacer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.spacer = spacer;
    }
    /**
     * NativeLanguageBinding calls this on its subtitles include with the presenter's stepState,
     * which is null when that presenter is null.
     */
    public abstract void setViewModel(city.drill.app.selection.ui.CloseableFieldsModel ViewModel);
}

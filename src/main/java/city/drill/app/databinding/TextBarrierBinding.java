/*
 * Abstract data-binding base for a row with a wrap-width title, an icon, a subtitle and a
 * constraint barrier. It is bound to a BaseItemViewModel, which subclasses accept through
 * setViewModel, with the protected mViewModel field available for it.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import city.drill.app.ui.widget.WrapWidthTextView;

abstract public class TextBarrierBinding extends ViewDataBinding {
    public final Barrier mBarrier;
    public final WrapWidthTextView mTitleText;
    public final ImageView mIcon;
    public final TextView mSubtitleText;

    protected city.drill.app.feature.applicationselection.ui.BaseItemViewModel mViewModel;

    /**
     * The constructor only stores the views it is given; no listener or value is set until a
     * subclass binds the view model.
     */
    protected TextBarrierBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier
        , WrapWidthTextView titleText
        , ImageView icon
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mBarrier = barrier;
        this.mTitleText = titleText;
        this.mIcon = icon;
        this.mSubtitleText = subtitleText;
    }
    public abstract void setViewModel(city.drill.app.feature.applicationselection.ui.BaseItemViewModel ViewModel);
}

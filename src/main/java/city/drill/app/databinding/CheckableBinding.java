/*
 * Abstract data-binding base for a checkable row. It keeps a constraint barrier, a check box, a
 * radio button and a label, all handed in by a subclass constructor. It leaves setViewModel to
 * subclasses, which bind a BaseItem through the protected mViewModel field.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

abstract public class CheckableBinding extends ViewDataBinding {
    public final Barrier mBarrier;
    public final CheckBox mCheckBox;
    public final RadioButton mRadioButton;
    public final TextView mLabelText;

    protected BaseItem mViewModel;

    /**
     * Views arrive already resolved from the inflated layout; the constructor only stores them.
     */
    protected CheckableBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier
        , CheckBox checkBox
        , RadioButton radioButton
        , TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mBarrier = barrier;
        this.mCheckBox = checkBox;
        this.mRadioButton = radioButton;
        this.mLabelText = labelText;
    }
    public abstract void setViewModel(BaseItem ViewModel);
}

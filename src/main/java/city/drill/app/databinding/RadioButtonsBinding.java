/*
 * Abstract binding for two radio buttons separated by a spacer. It carries an
 * AudioVideoTogglePresenter variable that a concrete subclass binds through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.watch.settings.presenter.AudioVideoTogglePresenter;

public abstract class RadioButtonsBinding extends ViewDataBinding {

    protected AudioVideoTogglePresenter mviewModel;

    public final RadioButton radioButton1;
    public final RadioButton radioButton2;

    /**
     * Only the two radio buttons are kept as fields; the spacer argument is not stored.
     */
    protected RadioButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RadioButton radioButton1, Space spacer, RadioButton radioButton2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
    }

    public abstract void setViewModel(AudioVideoTogglePresenter viewModel);

}

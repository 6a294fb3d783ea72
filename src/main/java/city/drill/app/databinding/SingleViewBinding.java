/*
 * Abstract binding for a layout with one view. It exposes the view as a field and declares
 * setViewModel for a HintPresenter variable, which a concrete subclass binds.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class SingleViewBinding extends ViewDataBinding {

    protected HintPresenter viewModel;

    public final View view;

    protected SingleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.view = view;
    }

    public abstract void setViewModel(HintPresenter viewModel);

}

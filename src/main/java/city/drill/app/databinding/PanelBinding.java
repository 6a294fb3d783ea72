/*
 * Abstract base binding that exposes a divider view and keeps a HintPresenter view model, which
 * concrete subclasses assign through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class PanelBinding extends ViewDataBinding {

    public final View divider;
    protected HintPresenter mViewModel;

    protected PanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
    }

    public abstract void setViewModel(HintPresenter viewModel);
}

/*
 * Abstract data-binding base for a navigation layout; subclasses receive a HintPresenter through
 * setNavigationState, and the constructor only forwards to ViewDataBinding.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class NavigationBinding extends ViewDataBinding {

    protected NavigationBinding(Object paramDataBindingComponent, View paramView, int paramInt) {
        super(paramDataBindingComponent, paramView, paramInt);
    }

    public abstract void setNavigationState(HintPresenter paramHintPresenter);
}

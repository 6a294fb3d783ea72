/*
 * Abstract binding base for a layout bound to a WatchSettingsPresenter; it forwards component,
 * root view and observable slot count to ViewDataBinding and leaves setViewModel to subclasses.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.settings.watch.WatchSettingsPresenter;

public abstract class BaseViewModelBinding extends ViewDataBinding  {

    protected BaseViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(WatchSettingsPresenter viewModel);

}

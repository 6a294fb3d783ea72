/*
 * Dialog-style counterpart of the view-binding fragment: it inflates the subclass's layout id
 * through DataBindingUtil, returns the binding root as the fragment view and exposes the binding
 * through getBinding.
 */
package city.drill.app.ui.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.model.ActionModel;

public abstract class CommonStyledDialogFragmentWithViewBinding<VIEW_BINDING extends ViewDataBinding, MODEL extends ActionModel> extends
        CommonStyledDialogFragmentWithViewModel<MODEL> {

    private VIEW_BINDING binding;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToParent is false because the fragment framework attaches the returned root
        // itself; getBinding stays null until this runs.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    public VIEW_BINDING getBinding() {
        return binding;
    }
}

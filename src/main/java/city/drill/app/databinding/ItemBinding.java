/*
 * Abstract binding base for a layout that takes a HintPresenter; it declares a protected item
 * field and leaves setItem to the concrete binding.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class ItemBinding extends ViewDataBinding
{
    protected HintPresenter item;
    
    protected ItemBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }
    
    public abstract void setItem(final HintPresenter presenter);
}

/*
 * Abstract base that passes the component, root view and observable slot count straight to
 * ViewDataBinding.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }


}

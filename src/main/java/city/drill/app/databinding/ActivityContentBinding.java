/*
 * Inflates the activity content layout and exposes its fragment container view, so callers can
 * host fragments in it once inflation is done. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which builds the concrete binding; this abstract type only
 * keeps the container reference.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import city.drill.app.LayoutIds;

public abstract class ActivityContentBinding extends ViewDataBinding {

    public final FragmentContainerView container;

    protected ActivityContentBinding(Object bindingComponent, View root, int localFieldCount, FragmentContainerView container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

    /**
     * Passes the default component from DataBindingUtil, so callers need not supply one; when
     * attachToParent is true the inflated root is added to parent.
     */
    public static ActivityContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (ActivityContentBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_content_root, parent, attachToParent, bindingComponent);
    }

}

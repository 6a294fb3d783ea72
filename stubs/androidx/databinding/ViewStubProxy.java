// Stand-in for androidx.databinding.ViewStubProxy (data-binding runtime).
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

/** Wraps a ViewStub of a binding layout; when it inflates, the inflated view gets its own binding. */
public class ViewStubProxy {

    private ViewStub viewStub;

    private ViewDataBinding binding;

    private View root;

    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener((stub, inflated) -> {
            root = inflated;
            Object component = containingBinding == null ? null : containingBinding.bindingComponent;
            // This stub catches a RuntimeException thrown while binding and leaves the binding
            // null, where the library does not catch it.
            try {
                binding = DataBindingUtil.bind(
                        component instanceof DataBindingComponent ? (DataBindingComponent) component : null,
                        inflated, stub.getLayoutResource());
            } catch (RuntimeException e) {
                binding = null;
            }
            ViewStubProxy.this.viewStub = null;
            if (containingBinding != null) {
                containingBinding.requestRebind();
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    public boolean isInflated() {
        return root != null;
    }

    public View getRoot() {
        return root;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public ViewStub getViewStub() {
        return viewStub;
    }
}

package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import city.drill.app.LayoutIds;
import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

/**
 * Concrete binding of fragment_common_registration_setup for FragmentCommonRegistrationSetupBinding: maps the tagged views and keeps
 * the variables. The layout carries no binding expressions, so a rebind only clears the dirty
 * flags.
 */
public class FragmentCommonRegistrationSetupBindingImpl extends FragmentCommonRegistrationSetupBinding {

    private long dirtyFlags = -1L;

    public FragmentCommonRegistrationSetupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FragmentCommonRegistrationSetupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (BetterViewAnimator) bindings[0], (FrameLayout) bindings[1], (FrameLayout) bindings[2], null, (FrameLayout) bindings[3], (FrameLayout) bindings[4], null);
        for (Object view : bindings) {
            if (view instanceof View) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(RegistrationSetupPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}

package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import city.drill.app.R;
import city.drill.app.connectivity.check.presentation.SpeedTestResultPresenter;

/**
 * Concrete binding of fragment_connection_speed_test for ConnectionSpeedTestBinding: maps the tagged views and keeps
 * the variables. The layout carries no binding expressions, so a rebind only clears the dirty
 * flags.
 */
public class ConnectionSpeedTestBindingImpl extends ConnectionSpeedTestBinding {

    private long dirtyFlags = -1L;

    public ConnectionSpeedTestBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private ConnectionSpeedTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Space) bindings[5], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[1], (SeekBar) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        for (Object view : bindings) {
            if (view instanceof View) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(SpeedTestResultPresenter viewModel) {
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

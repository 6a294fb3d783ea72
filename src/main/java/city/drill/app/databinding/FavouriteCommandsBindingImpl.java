package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import city.drill.app.LayoutIds;
import city.drill.app.commands.CommandListBar;

/**
 * Concrete binding of fragment_favourite_commands for FavouriteCommandsBinding: maps the tagged views and keeps
 * the variables. The layout carries no binding expressions, so a rebind only clears the dirty
 * flags.
 */
public class FavouriteCommandsBindingImpl extends FavouriteCommandsBinding {

    private long dirtyFlags = -1L;

    public FavouriteCommandsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, null));
    }

    private FavouriteCommandsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (View) bindings[5], (Guideline) bindings[6], (Space) bindings[7], (ConstraintLayout) bindings[1], (Space) bindings[8], (Space) bindings[9], (RecyclerView) bindings[3], (CardView) bindings[2], (TextView) bindings[4]);
        for (Object view : bindings) {
            if (view instanceof View) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(CommandListBar viewModel) {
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

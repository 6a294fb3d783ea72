/*
 * Binds a merged app bar layout, supplied as several root views, to one CloseableFieldsModel, so
 * that clicks on the close button reach the model's onCloseClicked. An included status bar binding
 * is refreshed along with it. A long bit mask records what changed: bit 0x1 means a new model was
 * set and bit 0x2 means a full invalidation. setImageModel or invalidateAll marks the work and
 * requestRebind schedules executeBindings, which clears the mask under the lock and reapplies only
 * the affected views.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.selection.ui.CloseableFieldsModel;

public class AppBarBinding2 extends ImageCardBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // There are five binding slots. The status bar layout is included inside the view in slot
        // 1 and its binding lands in slot 3. The view tagged toolbar_block lands in slot 4, and
        // the constructor hands it to the superclass as its ImageView.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(1
            , new String[] {"view_common_statusbar_background"}
            , new int[] {3}
            , new int[] {city.drill.app.LayoutIds.view_common_statusbar_background});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(city.drill.app.ViewIds.toolbar_block, 4);
    }
    private final com.google.android.material.appbar.AppBarLayout appBar;
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final SpacerBinding2 statusBar;
    private final android.widget.ImageButton closeButton;
    private StatusClickListener listener;

    public AppBarBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 5, includes, viewsWithIds));
    }
    private AppBarBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[4]
            );
        this.appBar = (com.google.android.material.appbar.AppBarLayout) bindings[0];
        this.appBar.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.container.setTag(null);
        this.statusBar = (SpacerBinding2) bindings[3];
        // Registers the included status bar binding as a child of this one.
        setContainedBinding(this.statusBar);
        this.closeButton = (android.widget.ImageButton) bindings[2];
        this.closeButton.setTag(null);
        setRootTag(roots);
        // Sets the full-invalidation bit so the first executeBindings wires the close button, even
        // when no model has been set yet.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, but nothing is lost: executeBindings tests
                // 0x3, so 0x2 already triggers all the work that 0x1 would.
                mDirtyFlags = 0x2L;
        }
        statusBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included status bar counts as pending work here too.
        if (statusBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only BindingIds.viewModel is accepted, and any other id returns false without touching
        // state. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setImageModel((CloseableFieldsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageModel(CloseableFieldsModel model) {
        // The field is written outside the lock and only the dirty bit is set under it.
        // notifyPropertyChanged runs before the rebind is scheduled.
        this.viewModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observables are registered and there is
        // nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask in one synchronized block means a change that arrives
        // during binding sets a fresh bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CloseableFieldsModel imageModel = viewModel;
        StatusClickListener imageModelOnCloseClickedListener = null;
        // 0x3 matches either a new model (0x1) or a full invalidation (0x2). After the
        // constructor, 0x2 & 0x3 = 2, so the listener is wired on the first pass.
        long modelDirtyFlags = dirtyFlags & 0x3L;

        if (modelDirtyFlags != 0 && imageModel != null) {
            // A single listener is created lazily and reused, and each pass points it at the
            // current model.
            imageModelOnCloseClickedListener = (((listener == null) ? (listener = new StatusClickListener()) : listener).setValue(imageModel));
        }
        if (modelDirtyFlags != 0) {
            // With a null model the button receives a null listener, which removes any earlier
            // click handling.
            this.closeButton.setOnClickListener(imageModelOnCloseClickedListener);
        }
            // The included status bar runs its own pending bindings on every pass, whatever bits
            // were set here.
            executeBindingsOn(this.statusBar);
    }
    public static class StatusClickListener implements android.view.View.OnClickListener{
        private CloseableFieldsModel info;
        public StatusClickListener setValue(CloseableFieldsModel info) {
            this.info = info;
            // Returning null for a null model lets the caller install no listener instead of one
            // whose onClick would dereference null.
            if (info == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.info.onCloseClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

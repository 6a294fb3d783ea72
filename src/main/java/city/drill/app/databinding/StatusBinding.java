/*
 * Binds two character-sequence observables of a view model onto a footer made of several root
 * views: a title shown while busyState has text, a subtitle and divider shown while visibleState
 * has text, and a spacer shown when either has text. Changes only set dirty bits under the object
 * lock, and executeBindings later reads the touched observables, re-registers them under local ids
 * 0 and 1, and updates visibility and text.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BR;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.selection.ui.CloseableFieldsModel;

public class StatusBinding extends ContentFooterBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bit 0x1 marks a visibleState change, 0x2 a busyState change, 0x4 a new view model and 0x8 a
     * full invalidation. Bits 0x10 and 0x20 are set only on the local copy to record whether
     * visibleState was empty.
     */
    private long dirtyFlags = -1L;
    public StatusBinding(DataBindingComponent bindingComponent, View[] roots) {
        // The layout has several top-level views, so mapBindings takes the roots array and
        // collects four tagged views.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, includes, viewsWithIds));
    }

    private StatusBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the binding's root and 2 is the number of observable ids. Indices 3,
        // 1, 2 and 0 become titleText, subtitleText, divider and spacer.
        super(bindingComponent, roots[0], 2
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (View) bindings[2]
            , (Space) bindings[0]
        );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.divider.setTag(null);
        this.spacer.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 appears in every mask below, so it forces every view update.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVisibleState((CharSequenceObservable) object, fieldId);
            case 1 :
                return onChangeBusyState((CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR.all notifications mark the binding dirty and request a rebind; other property ids
     * are ignored.
     */
    private boolean onChangeVisibleState(CharSequenceObservable CloseableFields_visibleState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusyState(CharSequenceObservable CloseableFields_busyState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CloseableFieldsModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock so changes arriving mid-bind are
        // kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CloseableFieldsModel viewModel = this.viewModel;
        long allFlags = dirtyFlags & 0xfL;
        boolean spacerVisible = false;
        CharSequenceObservable visibleState;
        boolean visibleStateNotEmpty;
        boolean busyStateNotEmpty;
        CharSequenceObservable busyState;
        if (allFlags != 0L) {
            if (viewModel != null) {
                visibleState = viewModel.visibleState;
            } else {
                visibleState = null;
            }
            updateRegistration(0, visibleState);
            if (visibleState != null) {
                visibleStateNotEmpty = visibleState.isNotEmpty();
            } else {
                visibleStateNotEmpty = false;
            }
            // 0x10 means visibleState is empty or absent, and 0x20 means it has text.
            if (allFlags != 0L) {
                if (visibleStateNotEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // 0xe skips busyState when only visibleState changed, because the title does not
            // depend on visibleState.
            if ((dirtyFlags & 0xeL) != 0L) {
                if (viewModel != null) {
                    busyState = viewModel.busyState;
                } else {
                    busyState = null;
                }
                updateRegistration(1, busyState);
                if (busyState != null) {
                    busyStateNotEmpty = busyState.isNotEmpty();
                } else {
                    busyStateNotEmpty = false;
                }
            } else {
                busyStateNotEmpty = false;
                busyState = null;
            }
        } else {
            visibleState = null;
            visibleStateNotEmpty = false;
            busyStateNotEmpty = false;
            busyState = null;
        }
        // the busy state is only needed for the spacer when the visible state is empty
        if ((0x10L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                busyState = viewModel.busyState;
            }
            updateRegistration(1, busyState);
            if (busyState != null) {
                busyStateNotEmpty = busyState.isNotEmpty();
            }
        }
        long spacerFlags = 0xfL & dirtyFlags;
        if (spacerFlags != 0L) {
            // For example, visibleState empty and busyState non-empty gives a visible spacer;
            // visibleState non-empty gives a visible spacer without consulting busyState; both
            // empty hides it.
            spacerVisible = !visibleStateNotEmpty ? busyStateNotEmpty : true;
        }
        if ((0xeL & dirtyFlags) != 0L) {
            // 0xe means a busyState change, a view model change or a full invalidation refreshes
            // the title.
            this.titleText.setVisibility(ObservableValues.getVisibleFromBoolean(busyStateNotEmpty));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, ObservableValues.getString(busyState));
        }
        // 0xd excludes a busyState-only change, so the subtitle and divider are left alone in that
        // case.
        if ((dirtyFlags & 0xdL) != 0L) {
            this.subtitleText.setVisibility(ObservableValues.getVisibleFromBoolean(visibleStateNotEmpty));
            HintBindingAdapters.setTextAndMovement(this.subtitleText, ObservableValues.getCharSequenceValue(visibleState));
            this.divider.setVisibility(ObservableValues.getVisibleFromBoolean(visibleStateNotEmpty));
        }
        if (spacerFlags != 0L) {
            this.spacer.setVisibility(ObservableValues.getVisibleFromBoolean(spacerVisible));
        }
    }
}

/*
 * Binds a show-more row to an ExpandableVariantItemViewModel: a click on the row is forwarded to
 * the item, and the row's text is set from a fixed prompt id. Nothing is observed, so only
 * setViewModel and invalidateAll set dirty bits, and executeBindings updates the click handler or
 * the prompt text accordingly.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel;

public class ShowMoreBinding extends WordTranslationShowMoreBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout layout;

    private ShowMoreClickListener clickListener;

    /**
     * Bit 0x1 marks a new view model and 0x2 a full rebind.
     */
    private long dirtyFlags = -1L;

    public ShowMoreBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includes, viewsWithIds));
    }

    private ShowMoreBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view,
                0
                , (TextView) bindings[1]
        );
        this.layout = (ConstraintLayout) bindings[0];
        this.layout.setTag(null);
        this.textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        includes = null;
        viewsWithIds = null;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * With zero local fields there are no observables registered, so no field change is ever
     * reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(ExpandableVariantItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.dirty);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        ExpandableVariantItemViewModel viewModel = this.viewModel;
        ShowMoreClickListener clickListener = null;
        // 0x3 covers both bits, so the listener is refreshed on a new model or a full rebind.
        // Example: setViewModel(null) gives flags 0x1, clickListener stays null and the row's
        // click handler is cleared.
        long listenerFlags = flags & 0x3L;
        if (listenerFlags != 0) {
            if (viewModel != null) {
                // One listener object is kept and re-pointed at the new item on each rebind.
                clickListener = this.clickListener;
                if (clickListener == null) {
                    clickListener = new ShowMoreClickListener();
                    this.clickListener = clickListener;
                }
                clickListener = clickListener.bind(viewModel);
            }
        }
        if (listenerFlags != 0) {
            this.layout.setOnClickListener(clickListener);
        }
        // The prompt id is constant, so the text is set only on a full rebind, not when the item
        // changes.
        if ((flags & 0x2L) != 0) {
            HintBindingAdapters.setPromptText(this.textView, PromptId.ACTION_WORD_INFO_TRANSLATION_SHOW_MORE);
        }
    }
    /**
     * Calls onClick on the bound item; bind returns null for a null item, so executeBindings
     * attaches it only while an item is bound.
     */
    public static class ShowMoreClickListener implements View.OnClickListener {
        private ExpandableVariantItemViewModel item;

        public ShowMoreClickListener bind(ExpandableVariantItemViewModel value) {
            this.item = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            item.onClick(v);
        }
    }
}

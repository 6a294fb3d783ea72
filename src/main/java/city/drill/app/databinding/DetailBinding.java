/*
 * Binds a detail screen with a title, a scrolling container, an action button and an included
 * toolbar to a HelpViewModel. The title comes from the model's observable state, registered in
 * local slot 0, so its changes mark bit 0x1. Setting the model marks 0x2 and invalidateAll marks
 * 0x4. executeBindings then does only the work those bits require: the text on any change, the
 * toolbar model and click listener on 0x2 or 0x4, and the fixed styling and window insets only on
 * 0x4.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.k0.help.HelpViewModel;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.actions.PromptId;

public class DetailBinding  extends ButtonBarBinding2 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // There are seven slots. The toolbar layout included at the root binds in slot 5, and the
        // Space tagged top_anchor lands in slot 6.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0
            , new String[] {"view_common_toolbar"}
            , new int[] {5}
            , new int[] {city.drill.app.LayoutIds.view_common_toolbar});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(city.drill.app.ViewIds.top_anchor, 6);
    }
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    private final IconBinding toolbarBinding;
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final androidx.core.widget.NestedScrollView scrollView;
    private DetailClickListener listener;

    public DetailBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private DetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved for the title observable watched through onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Space) bindings[6]
            );
        this.titleView.setTag(null);
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.toolbarBinding = (IconBinding) bindings[5];
        setContainedBinding(this.toolbarBinding);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.container.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x4, which every mask in executeBindings includes, so
                // the next pass redoes everything.
                mDirtyFlags = 0x4L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setItemModel((HelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemModel(HelpViewModel item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the base class schedule a rebind. Slot 0 is the only slot this
        // binding registers.
        switch (localFieldId) {
            case 0 :
                return onChangeItemTitle((CharSequenceObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemTitle(CharSequenceObservable itemTitle, int fieldId) {
        // Only a BindingIds.all notification marks the title dirty; any other field id returns
        // false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HelpViewModel item = this.item;
        CharSequenceObservable itemTitle = null;
        DetailClickListener itemAdapter = null;
        CloseableFieldsModel itemAdapter2 = null;

        // 0x7 covers all three bits, so the title is reread and re-registered on every pass that
        // has work.
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    itemTitle = item.state;
                }
                // updateRegistration moves the listener onto the current observable. With a null
                // model it passes null, which drops the old registration.
                updateRegistration(0, itemTitle);


                // 0x6 leaves out the title bit. For example, a title notification sets only 0x1;
                // since 0x1 & 0x6 is 0, this block and the 0x4 setup are skipped and only the text
                // is reset.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (item != null) {
                            itemAdapter2 = item.adapter;
                        }


                        if (itemAdapter2 != null) {
                            // The single listener is re-pointed at the adapter. A null adapter
                            // leaves itemAdapter null, so the button loses its listener.
                            itemAdapter = (((listener == null) ? (listener = new DetailClickListener()) : listener).setValue(itemAdapter2));
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, ObservableValues.getCharSequenceValue(itemTitle));
        }
        // This static setup runs only on a full-invalidation pass, such as the one the constructor
        // requests.
        if ((dirtyFlags & 0x4L) != 0) {
            HintBindingAdapters.setTextFlag(this.titleView, true);
            ViewBindings.applyWindowInsets(this.container, false, null, false, null, null, null, null, null);
            ViewBindings.applyWindowInsets(this.scrollView, null, null, null, false, null, null, null, null);
            HintBindingAdapters.setPromptText(this.actionButton, PromptId.ACTION_OK);
            ViewBindings.applyWindowInsets(this.actionButton, null, null, null, null, null, null, null, false);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.toolbarBinding.setViewModel(itemAdapter2);
            this.actionButton.setOnClickListener(itemAdapter);
        }
        // Runs the toolbar's pending bindings now, including the adapter just handed to it.
        executeBindingsOn(this.toolbarBinding);
    }
    /**
     * Forwards action button clicks to the adapter's onCloseClicked.
     */
    public static class DetailClickListener implements android.view.View.OnClickListener{
        private CloseableFieldsModel info;
        public DetailClickListener setValue(CloseableFieldsModel info) {
            this.info = info;
            // A null adapter yields a null listener, so no click handler is installed.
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

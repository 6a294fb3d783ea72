/*
 * Binds a row's title and subtitle to a TranslationExampleItemViewModel, showing translationField
 * as the title and sourceField as the subtitle. Both are observables registered in local slots 0
 * and 1, so their notifications mark bits 0x1 and 0x2. A new model marks 0x4 and invalidateAll
 * marks 0x8. executeBindings rebinds each text view only when its own observable, the model, or
 * the whole binding changed.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.feature.wordinfo.base.viewmodel.TranslationExampleItemViewModel;

public class SummaryBinding  extends WordExampleBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    /**
     * In the private constructor the root parameter shadows this field: the field is assigned from
     * slot 0 and the parameter goes to setRootTag.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public SummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // There are three slots: 0 root layout, 1 title, 2 subtitle.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private SummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x8, which every mask below includes, so the next
                // pass rebinds both texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setWordExampleModel((TranslationExampleItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWordExampleModel(TranslationExampleItemViewModel model) {
        // viewModel is inherited. The 0x4 bit makes both observables be reread from it.
        this.viewModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries translationField and slot 1 sourceField, matching the updateRegistration
        // calls in executeBindings.
        switch (localFieldId) {
                    case 0 :
                        return onChangeStatus((CharSequenceObservable) object, fieldId);
                    case 1 :
                        return onChangeSummary((CharSequenceObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSummary(CharSequenceObservable Summary, int fieldId) {
        // Only BindingIds.all notifications mark bit 0x2; other ids are ignored.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(CharSequenceObservable Status, int fieldId) {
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
        TranslationExampleItemViewModel wordExampleModel = viewModel;
        CharSequenceObservable wordExampleModelStatus = null;
        CharSequenceObservable wordExampleModelSummary = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd covers translationField, model and invalidation. For example, a sourceField
                // notification sets 0x2: 0x2 & 0xd is 0, so the title is left alone, while 0x2 &
                // 0xe is 2, so only the subtitle is rebound.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (wordExampleModel != null) {
                            wordExampleModelStatus = wordExampleModel.translationField;
                        }
                        // With a null model, null is registered and the old observable no longer
                        // triggers rebinds.
                        updateRegistration(0, wordExampleModelStatus);
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (wordExampleModel != null) {
                            wordExampleModelSummary = wordExampleModel.sourceField;
                        }
                        updateRegistration(1, wordExampleModelSummary);
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // bindText receives the observable itself rather than its current value.
            BindingAdapters.bindText(this.title, wordExampleModelStatus);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.bindText(this.subtitle, wordExampleModelSummary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a login-type screen to a LoginTypePresenter. The root coordinator holds a content layout
 * with a list, an action button and two included layouts, an image toolbar and subtitles. setData
 * stores the presenter and requests a rebind. executeBindings then reads the presenter's
 * loginTypeView, confirmEnabled and continueButton.emailInput, watches the two observables for
 * changes, and pushes the values into the button and the included bindings. When an observable
 * fires, onFieldChange sets a dirty bit in mDirtyFlags, which is always accessed under the
 * object's lock; the next pass refreshes only the sections that bit selects.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.binding.ViewBindings;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.selection.ui.CloseableFieldsModel;

public class CoordinatorBinding extends RecyclerButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root) contains the toolbar include, mapped to bindings index 5. Slot 1 (the
        // content layout) contains the subtitles include at index 4. list_anchor is found by id
        // and lands at index 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"view_common_image_toolbar"}, new int[] {5}, new int[] {LayoutIds.view_common_image_toolbar});
        sIncludes.setIncludes(1, new String[] {"view_common_subtitles"}, new int[] {4}, new int[] {LayoutIds.view_common_subtitles});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.list_anchor, 6);
    }

    private ClickListener clickListener;
    /**
     * Bit layout: 0x1 is the emailInput text observable, 0x2 the confirmEnabled observable, 0x4 a
     * new presenter, and 0x8 full invalidation. The field starts with every bit set, so the
     * binding reports pending work until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;
    private final CoordinatorLayout appBarLayout;
    private final ImageCardBinding toolbarLayout;
    private final ConstraintLayout contentLayout;
    private final ContentFooterBinding subtitlesLayout;

    public CoordinatorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and fills a 7-slot array by index. The private
        // constructor below casts each slot to its view or included-binding type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CoordinatorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields that onFieldChange handles (ids 0 and 1). Slots
        // 2, 6 and 3 are the list, the anchor view and the action button, all held by the
        // superclass.
        super(bindingComponent, root, 2
              , (RecyclerView) bindings[2]
              , (View) bindings[6]
              , (Button) bindings[3]
            );
        // Clears the layout's binding tag now that the view is held in a field.
        this.recyclerView.setTag(null);
        this.appBarLayout = (CoordinatorLayout) bindings[0];
        this.appBarLayout.setTag(null);
        this.toolbarLayout = (ImageCardBinding) bindings[5];
        // Marks the included binding as contained by this one, so its rebind requests go through
        // this binding.
        setContainedBinding(this.toolbarLayout);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.subtitlesLayout = (ContentFooterBinding) bindings[4];
        setContainedBinding(this.subtitlesLayout);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first executeBindings pass run every section, including the
        // insets setup that only full invalidation triggers.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included bindings count as pending too, because executeBindings drives them through
        // executeBindingsOn.
        if (subtitlesLayout.hasPendingBindings()) {
            return true;
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-invalidation bit 0x8 is set. Every section mask below includes
                // 0x8, so the next pass reruns all of them. The included bindings are invalidated
                // as well.
                mDirtyFlags = 8L;
        }
        subtitlesLayout.invalidateAll();
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids follow the updateRegistration calls in executeBindings: 0 is the button text
        // observable and 1 is the enabled observable. Only a BR.all notification marks the bit and
        // returns true; other property ids cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleState((StringObservable) object, fieldId);
            case 1 :
                return onChangeSubtitleState((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleState(StringObservable TitleState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleState(BooleanObservable SubtitleState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setData(LoginTypePresenter Data) {
        // mData is declared in RecyclerButtonBinding. Bit 0x4 appears in the 0xc, 0xe and 0xd
        // masks, so a new presenter reruns all three presenter-dependent sections.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock. A change that arrives during
            // this pass then sets new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginTypePresenter data = this.mData;
        ClickListener dataLoginTypeViewContinueButtonEmailInputAndroidViewViewOnClickListener26 = null;
        BooleanObservable subtitleStateModelContinueEnabled24 = null;
        StringObservable titleStateModelContinueButtonEmailInput21 = null;
        CloseableFieldsModel subtitleStateModelLoginTypeView22 = null;

        // 0xf covers all four bits. Each inner mask is 0x8 | 0x4 plus the bit of the observable it
        // reads. For example, 0xe = 0x8 | 0x4 | 0x2 refreshes confirmEnabled when it fires, when
        // the presenter changes, or on full invalidation.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xcL) != 0 && data != null) {
                // A single ClickListener is created lazily and reused; withViewModel points it at
                // the current presenter. With a null presenter both locals stay null, so the
                // button gets no listener and the included bindings receive null.
                dataLoginTypeViewContinueButtonEmailInputAndroidViewViewOnClickListener26 = (((clickListener == null) ? (clickListener = new ClickListener()) : clickListener).withViewModel(data));
                subtitleStateModelLoginTypeView22 = data.loginTypeView;
            }

            if ((dirtyFlags & 0xeL) != 0) {
                if (data != null) {
                    subtitleStateModelContinueEnabled24 = data.confirmEnabled;
                }
                // Registration runs even when the value is null. Passing null drops the previous
                // observable's listener, so an old presenter's state no longer triggers this
                // binding.
                updateRegistration(1, subtitleStateModelContinueEnabled24);
            }

            if ((dirtyFlags & 0xdL) != 0) {
                PurchaseDialogViewModel dataLoginTypeViewContinueButton25 = null;
                // continueButton can be null even when a presenter is set. In that case the text
                // observable stays null, and bindText and the registration both receive null.
                if (data != null) {
                    dataLoginTypeViewContinueButton25 = data.continueButton;
                }
                if (dataLoginTypeViewContinueButton25 != null) {
                    titleStateModelContinueButtonEmailInput21 = dataLoginTypeViewContinueButton25.emailInput;
                }
                updateRegistration(0, titleStateModelContinueButtonEmailInput21);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Window-insets handling is applied only on full invalidation (0x8), never on data
            // changes alone.
            ViewBindings.applyWindowInsets(this.recyclerView, null, null, null, false, null, null, null, null);
            ViewBindings.applyWindowInsets(this.contentLayout, false, null, false, null, null, null, null, null);
            ViewBindings.applyWindowInsets(this.actionButton, null, null, null, null, null, null, null, false);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.toolbarLayout.setImageModel(subtitleStateModelLoginTypeView22);
            this.subtitlesLayout.setViewModel(subtitleStateModelLoginTypeView22);
            this.actionButton.setOnClickListener(dataLoginTypeViewContinueButtonEmailInputAndroidViewViewOnClickListener26);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // ObservableValues.isTrue reduces the observable to the plain boolean that setEnabled
            // needs.
            this.actionButton.setEnabled(ObservableValues.isTrue(subtitleStateModelContinueEnabled24));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.bindText(this.actionButton, titleStateModelContinueButtonEmailInput21);
        }
        // The included bindings execute after this binding has handed them the new loginTypeView,
        // so they bind the current model in the same pass.
        executeBindingsOn(subtitlesLayout);
        executeBindingsOn(toolbarLayout);
    }
    /**
     * Forwards each click to the presenter's onConfirmClicked. withViewModel returns null for a
     * null presenter, so setOnClickListener then clears the listener rather than installing one
     * with no target.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private LoginTypePresenter viewModel;
        public ClickListener withViewModel(LoginTypePresenter viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.viewModel.onConfirmClicked(arg0); 
        }
    }
}

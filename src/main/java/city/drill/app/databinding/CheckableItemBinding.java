/*
 * Binds a hint presenter to a checkable row of three views: the root view, a checkbox and an icon.
 * Setting the presenter, or a whole-object change in either of two observed BooleanObservables
 * (the presenter's visible flag and its autoShow's autoShowDisabled flag), sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and refreshes only the views whose inputs changed. Two reusable listener objects send root
 * clicks to onHintClicked and icon clicks to onHintCloseClicked on the current presenter, and
 * bindPrompt on the checkbox runs only after invalidateAll.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BR;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.actions.PromptId;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.hint.presenter.HintPresenter;

public class CheckableItemBinding extends AbstractCheckableItemBinding {

    /**
     * Both are null, so mapBindings finds only tagged views, with no included layouts and no views
     * located by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final View mRoot;
    @NonNull
    private final CheckBox mCheckBox;
    @NonNull
    private final ImageView mIconView;
    // variables
    private CheckableItemBinding.SecondaryClickListener mSecondaryListener;
    private CheckableItemBinding.PrimaryClickListener mPrimaryListener;

    /**
     * Maps the three bound views out of the root views and passes the resulting array to the
     * private constructor.
     */
    public CheckableItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private CheckableItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Two observable slots are reserved, matching the updateRegistration indexes 0 and 1 used
        // in executeBindings.
        super(bindingComponent, roots[0]
            , 2
            );
        this.mRoot = (View) bindings[0];
        // Clears the binding tag that mapBindings used to locate this view.
        this.mRoot.setTag(null);
        this.mCheckBox = (CheckBox) bindings[1];
        this.mCheckBox.setTag(null);
        this.mIconView = (ImageView) bindings[2];
        this.mIconView.setTag(null);
        setRootTag(roots);
        // Marks the binding fully dirty so the first executeBindings pass binds every view,
        // including the prompt.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing them; every mask tested in executeBindings
                // (0xf, 0xe, 0xd, 0xc, 0x8) contains 0x8, so this single bit forces all views to
                // rebind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 holds content.visible and 1
        // holds content.autoShow.autoShowDisabled. Returning true tells the base class a rebind is
        // needed, and unknown slots return false.
        switch (localFieldId) {
        case 0 :
            return onChangeEntityA(((BooleanObservable) object), fieldId);
        case 1 :
            return onChangeEntityB(((BooleanObservable) object), fieldId);
        }
        return false;
    }
    private boolean onChangeEntityA(BooleanObservable entity, int fieldId) {
        // Only a whole-object notification (BR._all) marks the visible bit; notifications for any
        // other field id are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEntityB(BooleanObservable entity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setContent(@Nullable HintPresenter ViewModel) {
        // Sets bit 0x4, which lies in the 0xe, 0xd and 0xc masks, so a new presenter re-reads both
        // observables and rebinds both listeners but does not reapply the prompt (0x8).
        this.content = ViewModel;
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
            // Copies and clears the flags under the lock, so a change that arrives during binding
            // sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BooleanObservable EntityB = null;
        BooleanObservable EntityA = null;
        HintPresenter ViewModel = content;
        HintAutoShowViewModel HintCallbacks = null;

        CheckableItemBinding.SecondaryClickListener ContentOnHintClickedAndroi = null;
        CheckableItemBinding.PrimaryClickListener ContentOnHintCloseClickedAn = null;
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {
                // With a null presenter or autoShow, EntityB stays null, updateRegistration(1,
                // null) drops any observer on slot 1, and the checkbox is bound with null.
                HintCallbacks = ((ViewModel) != (null)) ? ViewModel.autoShow
                    : null;
                EntityB = ((HintCallbacks) != (null)) ? HintCallbacks.autoShowDisabled
                    : null;
                updateRegistration(1  , EntityB);
            }
            // Example: a visible change sets only 0x1. Since 0x1 & 0xd is non-zero while 0x1 & 0xe
            // and 0x1 & 0xc are zero, only visibility and the icon are rebound.
            if ((dirtyFlags & 0xdL) != 0) {
                EntityA = ((ViewModel) != (null)) ? ViewModel.visible
                    : null;
                updateRegistration(0  , EntityA);
            }
            if ((dirtyFlags & 0xcL) != 0) {
                // the listeners are reused and only rebound to the current presenter
                if (ViewModel != null) {
                    // When the presenter is null, both listener locals stay null, and the
                    // setOnClickListener calls below then remove click handling from the root and
                    // the icon.
                    if (mSecondaryListener == null) {
                        mSecondaryListener = new CheckableItemBinding.SecondaryClickListener();
                    }
                    ContentOnHintClickedAndroi = this.mSecondaryListener.setViewModel(ViewModel);
                    if (mPrimaryListener == null) {
                        mPrimaryListener = new CheckableItemBinding.PrimaryClickListener();
                    }
                    ContentOnHintCloseClickedAn = this.mPrimaryListener.setViewModel(ViewModel);
                }
            }


        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mRoot.setOnClickListener(ContentOnHintClickedAndroi);
            this.mIconView.setOnClickListener(ContentOnHintCloseClickedAn);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Visibility and the icon both come from the same visible observable, EntityA, which
            // may be null.
            this.mRoot.setVisibility(ObservableValues.getVisibility(EntityA));
            BindingAdapters.bindIcon(this.mIconView, EntityA);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            BindingAdapters.bindChecked(this.mCheckBox, EntityB);
        }
        // Bit 0x8 is set only by invalidateAll, so the prompt binding runs after a full
        // invalidation and not on ordinary data changes.
        if ((dirtyFlags & 0x8L) != 0) {

            HintBindingAdapters.bindPrompt(this.mCheckBox, PromptId.HINT_AUTO_SHOW_DISABLED);
        }
    }

    // Listener Stub Implementations
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private HintPresenter lessonInfo;
        /**
         * Points the cached listener at a presenter and returns it, or returns null for a null
         * presenter so the view ends up with no listener at all.
         */
        public CheckableItemBinding.SecondaryClickListener setViewModel(@Nullable HintPresenter lessonInfo) {
            this.lessonInfo = lessonInfo;
            return lessonInfo == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The binding installs this listener only after setViewModel was given a non-null
            // presenter, so lessonInfo is set whenever a click arrives.
            this.lessonInfo.onHintClicked(arg0); 
        }
    }
    /**
     * Follows the same contract as SecondaryClickListener, but it is attached to the icon view and
     * its clicks go to onHintCloseClicked.
     */
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private HintPresenter lessonInfo;
        public CheckableItemBinding.PrimaryClickListener setViewModel(@Nullable HintPresenter lessonInfo) {
            this.lessonInfo = lessonInfo;
            return lessonInfo == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.lessonInfo.onHintCloseClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content.visible
        flag 1 (0x2L): content.autoShow.autoShowDisabled
        flag 2 (0x4L): content
        flag 3 (0x8L): null
    flag mapping end*/
}

/*
 * Binds a lesson setup scene built from several root views to a LessonSetupPresenter and a
 * LessonSetupFragment. Setting either variable, or a change in one of the presenter's three
 * observables, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes those
 * bits, clears them and updates only the views whose inputs changed. The start button's text comes
 * from closeAction, and its clicks go to the fragment's onCloseClicked. The end button's text
 * comes from okAction, its enabled state from isRepetitionEnabled, and its clicks go to the
 * presenter's onDetailsClicked.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.ui.fragment.LessonSetupFragment;

public class ViewLessonSetupSceneCommonBinding extends LessonSetupBinding  {

    /**
     * Both are null because there are no included layouts and no extra id-only views to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Created on first use in executeBindings and reused on every later bind, with its target
     * replaced each time.
     */
    @Nullable
    private FragmentClickListener fragmentClickListener;
    @Nullable
    private PresenterClickListener presenterClickListener;

    public ViewLessonSetupSceneCommonBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private ViewLessonSetupSceneCommonBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 3 is the count of observed local fields, matching the ids 0, 1 and 2 handled in
        // onFieldChange.
        super(bindingComponent, roots[0], 3
            , (android.widget.Space) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[0]
            , (android.widget.Button) bindings[3]
            , (android.widget.Space) bindings[2]
            );
        // Clears the binding tags now that the views are mapped into fields.
        this.topSpacer.setTag(null);
        this.startButton.setTag(null);
        this.containerLayout.setTag(null);
        this.guideline.setTag(null);
        this.endButton.setTag(null);
        this.bottomSpacer.setTag(null);
        // Stores this binding on the root views so DataBindingUtil can find it from a view.
        setRootTag(roots);
        // Ensures the first executeBindings fills every view. It also replaces the all-ones start
        // value of mDirtyFlags, which the field initializer sets before this constructor body
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidation bit, and every mask tested in executeBindings
                // includes it, so all views are refreshed.
                mDirtyFlags = 0x20L;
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

    /**
     * Returns true if one of the observed fields has changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field id: 0 is closeAction, 1 is isRepetitionEnabled and 2 is
        // okAction, as registered in executeBindings. Returning true asks the base class to
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCloseActionState((StringObservable) object, fieldId);
            case 1 :
                return onChangeRepetitionState((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeOkActionState((StringObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCloseActionState(StringObservable CloseActionState, int fieldId) {
        // Only the all-properties id marks the bit. A change reported under any other property id
        // returns false and triggers no rebind.
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRepetitionState(BooleanObservable RepetitionState, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOkActionState(StringObservable OkActionState, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable LessonSetupFragment fragment) {
        // Bit 0x10 drives only the start button's click listener, through mask 0x30.
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setLessonSetupModel(@Nullable LessonSetupPresenter lessonSetupModel) {
        // Bit 0x8 makes the next pass re-read all three observables and the details click
        // listener, since masks 0x29, 0x2a, 0x2c and 0x28 each contain it.
        this.lessonSetupModel = lessonSetupModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        // Takes a snapshot of the bits and clears them under the lock. A change arriving while the
        // views are being updated then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StringObservable closeActionState = null;
        StringObservable lessonSetupModelCloseAction = null;
        BooleanObservable repetitionState = null;
        BooleanObservable lessonSetupModelIsRepetitionEnabled = null;
        StringObservable lessonSetupModelOkAction = null;
        StringObservable okActionState = null;
        LessonSetupPresenter lessonSetupModel = this.lessonSetupModel;
        LessonSetupFragment fragment = this.fragment;

        // 0x2f is every bit except 0x10, so a fragment-only change skips reading the presenter's
        // observables. Example: after setFragment alone the flags are 0x10, and 0x10 & 0x2f is 0,
        // so only the 0x30 blocks run.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x29 combines the closeAction change bit 0x1, the presenter bit 0x8 and the
            // invalidation bit 0x20.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (lessonSetupModel != null) {
                        // read lessonSetupModel.closeAction
                        lessonSetupModelCloseAction = lessonSetupModel.closeAction;
                    }
                    // This runs even when the presenter is null. Registering null drops the
                    // listener on the previous observable, so an old presenter's changes stop
                    // reaching this binding.
                    updateRegistration(0, lessonSetupModelCloseAction);


                    closeActionState = lessonSetupModelCloseAction;
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (lessonSetupModel != null) {
                        // read lessonSetupModel.isRepetitionEnabled
                        lessonSetupModelIsRepetitionEnabled = lessonSetupModel.isRepetitionEnabled;
                    }
                    updateRegistration(1, lessonSetupModelIsRepetitionEnabled);


                    repetitionState = lessonSetupModelIsRepetitionEnabled;
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (lessonSetupModel != null) {
                        // read lessonSetupModel.okAction
                        lessonSetupModelOkAction = lessonSetupModel.okAction;
                    }
                    updateRegistration(2, lessonSetupModelOkAction);


                    okActionState = lessonSetupModelOkAction;
            }
        }
        PresenterClickListener lessonSetupModelOnDetailsClickedViewJavaLangObjectNullCastClass = null;
        FragmentClickListener fragmentOnCloseClickedViewJavaLangObjectNullCastClass = null;

        if ((dirtyFlags & 0x28L) != 0) {



                // With a null presenter the listener stays null, and the end button's click
                // listener is cleared below.
                if (lessonSetupModel != null) {
                    // read (lessonSetupModel)::onDetailsClicked
                    lessonSetupModelOnDetailsClickedViewJavaLangObjectNullCastClass = (((presenterClickListener == null) ? (presenterClickListener = new PresenterClickListener()) : presenterClickListener).setPresenter(lessonSetupModel));
                }
        }
        // 0x30 is the fragment bit 0x10 plus the invalidation bit 0x20.
        if ((dirtyFlags & 0x30L) != 0) {

                if (fragment != null) {
                    // read (fragment)::onCloseClicked
                    fragmentOnCloseClickedViewJavaLangObjectNullCastClass = (((fragmentClickListener == null) ? (fragmentClickListener = new FragmentClickListener()) : fragmentClickListener).setFragment(fragment));
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // A null listener here removes any earlier click handler from the start button.
            this.startButton.setOnClickListener(fragmentOnCloseClickedViewJavaLangObjectNullCastClass);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startButton, city.drill.app.binding.ObservableValues.getStringValue(closeActionState));
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.endButton.setEnabled(city.drill.app.binding.ObservableValues.getBooleanValue(repetitionState));
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.endButton.setOnClickListener(lessonSetupModelOnDetailsClickedViewJavaLangObjectNullCastClass);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endButton, city.drill.app.binding.ObservableValues.getStringValue(okActionState));
        }
    }
    // Listener Stub Implementations
    public static class FragmentClickListener implements View.OnClickListener{
        private LessonSetupFragment value;
        /**
         * Returns null for a null target, so the caller's setOnClickListener clears the listener
         * rather than installing one with no target.
         */
        public FragmentClickListener setFragment(LessonSetupFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // The target is replaced on each bind, so a click reaches whichever fragment was bound
            // most recently.
            this.value.onCloseClicked(arg0);
        }
    }
    public static class PresenterClickListener implements View.OnClickListener{
        private LessonSetupPresenter value;
        public PresenterClickListener setPresenter(LessonSetupPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onDetailsClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

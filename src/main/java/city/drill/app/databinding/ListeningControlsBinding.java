/*
 * Binds a pair of listening controls: a previous button tied to viewModel.topText and a next
 * button tied to viewModel.bottomText. Each side also feeds an included ItemBinding3 built from
 * the same view_common_listening2 layout. Five observables are registered as local fields 0 to 4:
 * visibility and state on both sides, plus highlightEnabled on the bottom. They mark bits 0x1 to
 * 0x10 in mDirtyFlags when they change, a new view model marks 0x20, and invalidateAll sets 0x40.
 * executeBindings takes and clears those bits, reads only the values whose masks are hit, and
 * applies them to the buttons and nested bindings. The layout has several root views, so the
 * constructors take an array of roots.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.reader.lesson.ui.ReaderLessonViewModel;
import city.drill.app.reader.lesson.ui.TextModeViewModel;

public class ListeningControlsBinding extends CardBindingBase {


    private static final ViewDataBinding.IncludedLayouts INCLUDES;


    private static final SparseIntArray varToIdMap;


    // Views
    private final ImageButton nextButton;
    private final ImageButton prevButton;

    // Listeners
    private NextClickListener mViewViewModelNextOnClickA;
    /**
     * One instance of each listener is created lazily in executeBindings and reused across passes;
     * withModel points it at the current model.
     */
    private PrevClickListener mViewViewModelPrevOnClickA;

    /**
     * Bits follow the flag mapping below. The field starts fully set until the constructor's
     * invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;


    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x40 is part of every mask in executeBindings, so on its own it forces a full
                // pass.
                mDirtyFlags = 0x40L;
        }
        // Both included bindings keep their own flags and must be invalidated as well.
        prevControls.invalidateAll();
        nextControls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (prevControls.hasPendingBindings()) {
            return true;
        }
        if (nextControls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Each id is the one passed to updateRegistration: 0 bottomText.visible, 1 topText.state,
        // 2 bottomText.state, 3 topText.visible, 4 bottomText.highlightEnabled. Each handler marks
        // the matching bit.
        switch (mLocalFieldId) {
            case 0 :
                return onChangeListeningTitle((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeNextState((BooleanObservable) object, fieldId);
            case 2 :
                return onChangePrevButton((BooleanObservable) object, fieldId);
            case 3 :
                return onChangePrevState((BooleanObservable) object, fieldId);
            case 4 :
                return onChangeNextButton((BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeListeningTitle(BooleanObservable listeningTitle, int fieldId) {

        // Marks bit 0x1 only for a change reported as BindingIds.all; any other field id returns
        // false and causes no rebind.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNextState(BooleanObservable nextState, int fieldId) {

        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePrevButton(BooleanObservable prevButton, int fieldId) {

        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePrevState(BooleanObservable prevState, int fieldId) {

        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNextButton(BooleanObservable nextButton, int fieldId) {

        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ReaderLessonViewModel viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 falls in both side masks (0x6a, 0x75) and every specific mask, so a new
            // view model re-reads and re-registers everything on both sides.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets a change that arrives during this
            // pass queue a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReaderLessonViewModel viewModel = this.viewModel;
        BooleanObservable topVisible = null;
        TextModeViewModel topText;
        BooleanObservable topTextState;
        PrevClickListener topTextOnClick;
        ReaderLessonViewModel.HighlightToggleState bottomTextValue;
        BooleanObservable bottomVisible;
        NextClickListener bottomTextValueOnClick;
        BooleanObservable bottomTextEx;
        BooleanObservable bottomTextState;

        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x6a gathers the top side: topText.state (0x2), topText.visible (0x8), viewModel and
            // invalidate-all. For example, flags 0x2 alone enter here, re-read topText and its
            // state and re-register field 1, but skip the listener (0x60) and visibility (0x68)
            // steps.
            if ((dirtyFlags & 0x6aL) != 0) {

                    if (viewModel != null) {
                        topText = viewModel.topText;
                    } else {
                        topText = null;
                    }

                if ((dirtyFlags & 0x62L) != 0) {

                        if (topText != null) {
                            topTextState = topText.state;
                        } else {
                            topTextState = null;
                        }
                    // Re-registering local field 1 moves observation to whatever state object the
                    // current topText holds, or drops it when that is null.
                    updateRegistration(1, topTextState);

                } else {
                    topTextState = null;
                }
                if ((dirtyFlags & 0x60L) != 0 && topText != null) {
                    // When topText is null this call is skipped and the listener stays null, so
                    // prevButton ends up with no click handler.
                    topTextOnClick = (((mViewViewModelPrevOnClickA == null) ? (mViewViewModelPrevOnClickA = new PrevClickListener()) : mViewViewModelPrevOnClickA).withModel(topText));
                } else {
                    topTextOnClick = null;
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        if (topText != null) {
                            topVisible = topText.visible;
                        } else {
                            topVisible = null;
                        }
                    updateRegistration(3, topVisible);

                } else {
                    topVisible = null;
                }
            } else {
                topText = null;
                topTextState = null;
                topTextOnClick = null;
                topVisible = null;
            }
            // 0x75 gathers the bottom side: visible (0x1), state (0x4), highlightEnabled (0x10),
            // plus viewModel and invalidate-all.
            if ((dirtyFlags & 0x75L) != 0) {

                    if (viewModel != null) {
                        bottomTextValue = viewModel.bottomText;
                    } else {
                        bottomTextValue = null;
                    }

                if ((dirtyFlags & 0x61L) != 0) {

                        if (bottomTextValue != null) {
                            bottomVisible = bottomTextValue.visible;
                        } else {
                            bottomVisible = null;
                        }
                    updateRegistration(0, bottomVisible);

                } else {
                    bottomVisible = null;
                }
                if ((dirtyFlags & 0x60L) != 0 && bottomTextValue != null) {
                    bottomTextValueOnClick = (((mViewViewModelNextOnClickA == null) ? (mViewViewModelNextOnClickA = new NextClickListener()) : mViewViewModelNextOnClickA).withModel(bottomTextValue));
                } else {
                    bottomTextValueOnClick = null;
                }
                if ((dirtyFlags & 0x64L) != 0) {

                        if (bottomTextValue != null) {
                            bottomTextEx = bottomTextValue.state;
                        } else {
                            bottomTextEx = null;
                        }
                    updateRegistration(2, bottomTextEx);

                } else {
                    bottomTextEx = null;
                }
                // highlightEnabled drives nextButton's activated state below, not its visibility.
                if ((dirtyFlags & 0x70L) != 0) {

                        if (bottomTextValue != null) {
                            bottomTextState = bottomTextValue.highlightEnabled;
                        } else {
                            bottomTextState = null;
                        }
                    updateRegistration(4, bottomTextState);

                } else {
                    bottomTextState = null;
                }
            } else {
                bottomTextValue = null;
                bottomTextEx = null;
                bottomTextState = null;
                bottomVisible = null;
                bottomTextValueOnClick = null;
            }
        } else {
            bottomTextValue = null;
            topText = null;
            topTextState = null;
            bottomTextEx = null;
            bottomTextState = null;
            bottomVisible = null;
            bottomTextValueOnClick = null;
            topTextOnClick = null;
        }
        // Only a new view model or a full invalidate rebinds items and listeners. A single
        // observable change never replaces the nested bindings' items.
        if ((dirtyFlags & 0x60L) != 0) {
            this.prevControls.setItem(topText);
            this.prevButton.setOnClickListener(topTextOnClick);
            this.nextControls.setItem(bottomTextValue);
            this.nextButton.setOnClickListener(bottomTextValueOnClick);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.prevButton.setVisibility(ObservableValues.getVisibility(topVisible));
        }
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdapters.setButtonState(this.prevButton, topTextState);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.nextButton.setVisibility(ObservableValues.getVisibility(bottomVisible));
        }
        // View.setActivated exists from API level 11, so older builds skip the call.
        if ((dirtyFlags & 0x70L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.nextButton.setActivated(ObservableValues.getBooleanValue(bottomTextState));
        }
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapters.setButtonState(this.nextButton, bottomTextEx);
        }
        // Runs each nested binding's pending work now, after it received its item above.
        ViewDataBinding.executeBindingsOn(this.prevControls);
        ViewDataBinding.executeBindingsOn(this.nextControls);
    }

    /**
     * flag mapping
     * flag 0 (0x1L): viewModel.bottomText.visible
     * flag 1 (0x2L): viewModel.topText.state
     * flag 2 (0x4L): viewModel.bottomText.state
     * flag 3 (0x8L): viewModel.topText.visible
     * flag 4 (0x10L): viewModel.bottomText.highlightEnabled
     * flag 5 (0x20L): viewModel
     * flag 6 (0x40L): invalidate all
     * flag mapping end
     */

    static {
        // There are seven binding slots. Slot 0 includes view_common_listening2 into slot 5, and
        // slot 3 includes it again into slot 6, which gives two separate ItemBinding3 instances.
        INCLUDES = new ViewDataBinding.IncludedLayouts(7);
        INCLUDES.setIncludes(0, new String[]{"view_common_listening2"}, new int[]{5},
                new int[]{LayoutIds.view_common_listening2});
        INCLUDES.setIncludes(3, new String[]{"view_common_listening2"}, new int[]{6},
                new int[]{LayoutIds.view_common_listening2});
        varToIdMap = null;
    }

    /**
     * This binding is included by slot 3 and driven by viewModel.bottomText.
     */
    private final ItemBinding3 nextControls;

    /**
     * This binding is included by slot 0 and driven by viewModel.topText.
     */
    private final ItemBinding3 prevControls;

    public ListeningControlsBinding(DataBindingComponent bindingComponent, View[] roots) {

        // mapBindings walks all roots and fills the seven slots laid out in INCLUDES.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 7, INCLUDES, varToIdMap));

    }

    private ListeningControlsBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {

        // 5 is the count of observable local fields, ids 0 to 4. Slots 2, 0 and 3 are handed to
        // the base class.
        super(bindingComponent, roots[0], 5, (View) bindings[2], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[3]);

        this.content.setTag(null);
        this.footer.setTag(null);
        this.header.setTag(null);
        this.nextButton = (ImageButton) bindings[4];
        this.nextButton.setTag(null);
        this.nextControls = (ItemBinding3) bindings[6];
        setContainedBinding(this.nextControls);
        this.prevButton = (ImageButton) bindings[1];
        this.prevButton.setTag(null);
        this.prevControls = (ItemBinding3) bindings[5];
        setContainedBinding(this.prevControls);


        // Tags every root with this binding; invalidateAll then schedules the first full bind.
        setRootTag(roots);
        invalidateAll();

    }

    public static class PrevClickListener implements View.OnClickListener {
        private TextModeViewModel value;

        public PrevClickListener() {

        }

        @Override
        public void onClick(View mInverseBindingEventReceiver) {

            // Calls the model set by the last withModel. The listener is installed only when that
            // call returned this, which happens only for a non-null model.
            this.value.onListenClicked2(mInverseBindingEventReceiver);
        }

        public PrevClickListener withModel(TextModeViewModel value) {
            this.value = value;
            // A null model yields a null listener, so the button gets no handler when there is no
            // model.
            return (value == null) ? null : this;
        }
    }

    public static class NextClickListener implements View.OnClickListener {

        private ReaderLessonViewModel.HighlightToggleState value;

        public NextClickListener() {

        }

        @Override
        public void onClick(View mInverseBindingEventReceiver) {

            this.value.onListenClicked2(mInverseBindingEventReceiver);
        }

        public NextClickListener withModel(ReaderLessonViewModel.HighlightToggleState value) {
            this.value = value;
            // Same contract as PrevClickListener.withModel, applied to the bottom-side model.
            return (value == null) ? null : this;
        }
    }

}

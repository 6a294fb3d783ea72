/*
 * Shows or hides five hint callouts over the lesson buttons, and each group of icon, spacer and
 * button views follows one observable boolean that a HintPresenter returns for one HintTarget.
 * Observable callbacks and setViewModel only set bits in dirtyFlags and request a rebind.
 * executeBindings takes a snapshot of the bits, re-fetches and re-registers only the observables
 * whose bits are set, and applies visibility to those groups. The hint texts are fixed prompt ids
 * set on a full invalidation. The layout has several root views, which are mapped and tagged
 * together.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.actions.PromptId;
import city.drill.app.hint.set.HintTarget;
import city.drill.app.hint.presenter.HintPresenter;

public class LessonButtonsBinding extends BottomBarGuidelinesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final TextView replayButton;
    private final TextView rightButton;
    private final TextView wrongButton;
    private final TextView modifyTimeText;
    private final TextView listenButton;
    // bits 0-4: hint visibilities, bit 5: view model, bit 6: invalidate all
    private long dirtyFlags = -1L;

    public LessonButtonsBinding(DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings walks all root views and gathers 18 tagged views, indexed 0 to 17; thirteen
        // go to the superclass constructor, and the five text views at 2, 6, 10, 14 and 17 are
        // kept here.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 18, includes, viewsWithIds));

    }
    private LessonButtonsBinding(DataBindingComponent bindingComponent, @NonNull View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view, and 5 is the number of observable slots, one
        // per hint target read in executeBindings.
        super(bindingComponent, roots[0]
                                        , 5
                                        , (Space) bindings[5]
                                        , (ImageView) bindings[4]
                                        , (Space) bindings[3]
                                        , (ImageView) bindings[0]
                                        , (ImageView) bindings[8]
                                        , (Space) bindings[7]
                                        , (ImageView) bindings[12]
                                        , (ImageView) bindings[15]
                                        , (Guideline) bindings[11]
                                        , (Space) bindings[1]
                                        , (Space) bindings[9]
                                        , (Space) bindings[13]
                                        , (Space) bindings[16]);
        // Each tag was only needed for mapBindings to locate the view, so it is cleared once the
        // reference is held.
        this.topSpace.setTag(null);
        this.startIcon.setTag(null);
        this.startSpace.setTag(null);
        this.endIcon.setTag(null);
        this.centerIcon.setTag(null);
        this.endSpace.setTag(null);
        this.bottomStartIcon.setTag(null);
        this.bottomEndIcon.setTag(null);
        this.guideline.setTag(null);
        this.leftSpace.setTag(null);
        this.replayButton = (TextView) bindings[10];
        this.replayButton.setTag(null);
        this.rightButton = (TextView) bindings[14];
        this.rightButton.setTag(null);
        this.wrongButton = (TextView) bindings[17];
        this.wrongButton.setTag(null);
        this.modifyTimeText = (TextView) bindings[2];
        this.modifyTimeText.setTag(null);
        this.listenButton = (TextView) bindings[6];
        this.listenButton.setTag(null);
        this.rightSpace.setTag(null);
        this.topEndSpace.setTag(null);
        this.bottomSpace.setTag(null);
        // root tag
        setRootTag(roots);
        // Replaces the all-ones initial flags with just the invalidate-all bit and schedules the
        // first pass, which binds every group and sets the hint texts.
        invalidateAll();
    }
    /**
     * Sets bit 0, which executeBindings pairs with slot 0, the slot it registers with the
     * right-button hint observable; only a whole-value change (BindingIds.all) counts, and any
     * other field id returns false and schedules nothing.
     */
    private boolean onReplayStateChanged(BooleanObservable propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 pairs with slot 1, which is registered with the wrong-button hint observable.
     */
    private boolean onListenStateChanged(BooleanObservable propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2 pairs with slot 2, the lesson-duration hint observable.
     */
    private boolean onRightStateChanged(BooleanObservable propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 pairs with slot 3, the listen-answer hint observable.
     */
    private boolean onWrongStateChanged(BooleanObservable propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 pairs with slot 4, the replay hint observable.
     */
    private boolean onModifyTimeStateChanged(BooleanObservable propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x10L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = (long) 0x40L;
        }
        requestRebind();
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by slot number, so each case must match the slot that updateRegistration used for
        // that observable; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onReplayStateChanged((BooleanObservable) object, fieldId);
            case 1 :
                return onListenStateChanged((BooleanObservable) object, fieldId);
            case 2 :
                return onRightStateChanged((BooleanObservable) object, fieldId);
            case 3 :
                return onWrongStateChanged((BooleanObservable) object, fieldId);
            case 4 :
                return onModifyTimeStateChanged((BooleanObservable) object, fieldId);
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable HintPresenter variable) {
        // Sets bit 5, and every lookup mask includes bit 5, so a new presenter makes all five
        // observables be fetched and re-registered on the next pass.
        this.viewModel = variable;
        synchronized (this) {
            dirtyFlags |= (long) 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps a change that lands mid-pass for the
        // following pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        HintPresenter viewModel = this.viewModel;
        BooleanObservable rightButtonHintVisible = null;
        BooleanObservable wrongButtonHintVisible = null;
        BooleanObservable modifyTimeButtonHintVisible = null;
        BooleanObservable listenButtonHintVisible = null;
        BooleanObservable replayButtonHintVisible = null;


        if ((dirtyFlags & (long) 0x7f) != 0) {

            // Each mask is the observable's own bit plus bits 5 and 6, so 0x61 is bits 0, 5 and 6.
            // When only the wrong-button hint fires, dirtyFlags is 0x2, so only the 0x62 test
            // passes, and only that observable is fetched and its three views updated.
            if ((dirtyFlags & (long) 0x61) != 0) {
                if (viewModel != null) {
                    rightButtonHintVisible = viewModel.getHintVisibleBinding(HintTarget.RIGHT_BUTTON);
                }
                // With no presenter the slot gets null, which drops the listener on the previously
                // registered observable.
                updateRegistration(0, rightButtonHintVisible);
            }
            if ((dirtyFlags & (long) 0x62) != 0) {
                if (viewModel != null) {
                    wrongButtonHintVisible = viewModel.getHintVisibleBinding(HintTarget.WRONG_BUTTON);
                }
                updateRegistration(1, wrongButtonHintVisible);
            }
            if ((dirtyFlags & (long) 0x64) != 0) {
                if (viewModel != null) {
                    modifyTimeButtonHintVisible = viewModel.getHintVisibleBinding(HintTarget.CHANGE_LESSON_DURATION_BUTTON);
                }
                updateRegistration(2, modifyTimeButtonHintVisible);
            }
            if ((dirtyFlags & (long) 0x68) != 0) {
                if (viewModel != null) {
                    listenButtonHintVisible = viewModel.getHintVisibleBinding(HintTarget.LISTEN_ANSWER_BUTTON_FOR_POTENTIAL_RECOGNITION_PROBLEM);
                }
                updateRegistration(3, listenButtonHintVisible);
            }
            if ((dirtyFlags & (long) 0x70) != 0) {
                if (viewModel != null) {
                    replayButtonHintVisible = viewModel.getHintVisibleBinding(HintTarget.REPLAY_BUTTON);
                }
                updateRegistration(4, replayButtonHintVisible);
            }
        }
        // Each view group is bound under the same mask as its lookup, so the local it reads was
        // fetched in this pass.
        if ((dirtyFlags & (long) 0x68) != 0) {
            BindingAdapters.bindVisibility(this.topSpace, listenButtonHintVisible);
            BindingAdapters.bindVisibility(this.startIcon, listenButtonHintVisible);
            BindingAdapters.bindVisibility(this.startSpace, listenButtonHintVisible);
            BindingAdapters.bindVisibility(this.listenButton, listenButtonHintVisible);
        }
        if ((dirtyFlags & (long) 0x64) != 0) {
            BindingAdapters.bindVisibility(this.endIcon, modifyTimeButtonHintVisible);
            BindingAdapters.bindVisibility(this.leftSpace, modifyTimeButtonHintVisible);
            BindingAdapters.bindVisibility(this.modifyTimeText, modifyTimeButtonHintVisible);
        }
        if ((dirtyFlags & (long) 0x70) != 0) {
            BindingAdapters.bindVisibility(this.centerIcon, replayButtonHintVisible);
            BindingAdapters.bindVisibility(this.endSpace, replayButtonHintVisible);
            BindingAdapters.bindVisibility(this.replayButton, replayButtonHintVisible);
            BindingAdapters.bindVisibility(this.rightSpace, replayButtonHintVisible);
        }
        if ((dirtyFlags & (long) 0x61) != 0) {
            BindingAdapters.bindVisibility(this.bottomStartIcon, rightButtonHintVisible);
            BindingAdapters.bindVisibility(this.rightButton, rightButtonHintVisible);
            BindingAdapters.bindVisibility(this.topEndSpace, rightButtonHintVisible);
        }
        if ((dirtyFlags & (long) 0x62) != 0) {
            BindingAdapters.bindVisibility(this.bottomEndIcon, wrongButtonHintVisible);
            BindingAdapters.bindVisibility(this.wrongButton, wrongButtonHintVisible);
            BindingAdapters.bindVisibility(this.bottomSpace, wrongButtonHintVisible);
        }
        // The prompt ids are constants, so the texts are set only on a full invalidation and not
        // when the presenter changes.
        if ((dirtyFlags & (long) 0x40) != 0) {
            TextView viewHintBindingAdapterText = this.replayButton;
            HintBindingAdapters.setHintText(viewHintBindingAdapterText, PromptId.HINT_REPLAY_BUTTON);
            final TextView viewHintBindingAdapterText2 = this.rightButton;
            HintBindingAdapters.setHintText(viewHintBindingAdapterText2, PromptId.HINT_RIGHT_BUTTON);
            final TextView viewHintBindingAdapterText3 = this.wrongButton;
            HintBindingAdapters.setHintText(viewHintBindingAdapterText3, PromptId.HINT_WRONG_BUTTON);
            final TextView viewHintBindingAdapterText4 = this.modifyTimeText;
            HintBindingAdapters.setHintText(viewHintBindingAdapterText4, PromptId.HINT_MODIFY_TIME);
            final TextView viewHintBindingAdapterText5 = this.listenButton;
            HintBindingAdapters.setHintText(viewHintBindingAdapterText5, PromptId.HINT_LISTEN_ANSWER_FOR_POTENTIAL_RECOGNITION_PROBLEM_BUTTON);
        }
    }

}

/*
 * Shows or hides a quiz control layout's buttons, icons and spacers from hint-visibility
 * observables supplied by a HintPresenter, and sets fixed hint prompts on the button texts.
 * setLessonInfo stores the presenter and marks it dirty. executeBindings then asks the presenter
 * for one BooleanObservable per HintTarget, registers each in a numbered slot so that later
 * changes come back through onFieldChange, and applies each one to its views. All of this is
 * coordinated through the single dirtyFlags bit mask, which is read and cleared under the object's
 * lock.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.actions.PromptId;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.hint.set.HintTarget;

public class QuizControlsBinding extends LessonInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final TextView modifyTimeText;
    private final FrameLayout changeDurationFrame;
    private final TextView listenAnswerButton;
    private final TextView rightButtonText;
    private final TextView wrongButtonText;
    private final TextView replayButton;
    // One bit per observed hint model (0x1..0x10), 0x20 for the presenter, 0x40 for the static hints
    private long dirtyFlags = -1L;

    static {
        // The layout has no included layouts and no views tracked only by id, so both lookup
        // tables are null.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * mapBindings collects the layout's 18 bound views into an array indexed by binding slot, and
     * the private constructor unpacks that array.
     */
    public QuizControlsBinding(DataBindingComponent bindingComponent,
                               View[] root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private QuizControlsBinding(DataBindingComponent bindingComponent,
                                View[] root,
                                Object[] bindings) {
        // root[0] becomes the binding root, and the 5 local field slots match the
        // updateRegistration indices 0 to 4 used in executeBindings.
        super(bindingComponent, root[0],
                5 /* _localFieldCount */, (Space) bindings[2], (ImageView) bindings[1], 
                (Space) bindings[0], (ImageView) bindings[15], (ImageView) bindings[5], 
                (Space) bindings[4], (ImageView) bindings[9], (ImageView) bindings[12], 
                (Guideline) bindings[8], (Space) bindings[6], (Space) bindings[10], 
                (Space) bindings[13]);
        // mapBindings found these views by their tags, so each tag is cleared once the view has
        // been cast and stored.
        this.leftSpace.setTag(null);
        this.leftIcon.setTag(null);
        this.centerSpace.setTag(null);
        this.centerIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.rightSpace.setTag(null);
        this.bottomLeftIcon.setTag(null);
        this.bottomRightIcon.setTag(null);
        this.guide.setTag(null);
        this.rightButtonText = (TextView) bindings[11];
        this.rightButtonText.setTag(null);
        this.wrongButtonText = (TextView) bindings[14];
        this.wrongButtonText.setTag(null);
        this.changeDurationFrame = (FrameLayout) bindings[16];
        this.changeDurationFrame.setTag(null);
        this.modifyTimeText = (TextView) bindings[17];
        this.modifyTimeText.setTag(null);
        this.listenAnswerButton = (TextView) bindings[3];
        this.listenAnswerButton.setTag(null);
        this.replayButton = (TextView) bindings[7];
        this.replayButton.setTag(null);
        this.topSpace.setTag(null);
        this.middleSpace.setTag(null);
        this.bottomSpace.setTag(null);
        setRootTag(root);
        // Starts the first pass. invalidateAll sets 0x40, which every mask in executeBindings
        // contains, so all models are fetched and every view and hint is bound.
        invalidateAll();
    }

    /**
     * Any set bit, including the initial -1, means a rebind is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mask is replaced with 0x40 rather than ORed. That single bit is enough, because every
     * branch mask in executeBindings includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Routes a change by the slot the observable was registered under: 0 right button, 1 wrong
     * button, 2 change duration, 3 listen-answer hint, 4 replay. Returning true lets the base
     * class schedule a rebind; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRightButtonModel((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeWrongButtonModel((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeChangeDurationModel((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeHintModel((BooleanObservable) object, fieldId);
            case 4 :
                return onChangeModifyTimeModel((BooleanObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BindingIds.all) sets this slot's bit 0x8. Any other field id is
     * ignored and returns false, and the other four handlers follow the same rule for their own
     * bits.
     */
    private boolean onChangeHintModel(BooleanObservable HintModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModifyTimeModel(BooleanObservable ModifyTimeModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeDurationModel(BooleanObservable ChangeDurationModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightButtonModel(BooleanObservable RightButtonModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWrongButtonModel(BooleanObservable WrongButtonModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The presenter is assigned before 0x20 is set, so any pass that sees 0x20 also reads the new
     * mState. Bit 0x20 is part of all five fetch masks, so every observable is fetched again from
     * the new presenter.
     */
    @Override
    public void setLessonInfo(HintPresenter LessonInfo) {
        this.mState = LessonInfo;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a change that arrives mid-pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each model stays null unless its bit, 0x20 or 0x40 is set. The view blocks below use the
        // same masks, so a null left from a skipped fetch is never applied.
        BooleanObservable HintModel = null;
        HintPresenter LessonInfo = mState;
        BooleanObservable ChangeDurationModel = null;
        BooleanObservable ModifyTimeModel = null;
        BooleanObservable RightButtonModel = null;
        BooleanObservable WrongButtonModel = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the right-button bit 0x1 plus the presenter bit 0x20 plus the full-refresh
            // bit 0x40. For example, after setLessonInfo the mask is 0x20 and all five fetches
            // run; after only onChangeRightButtonModel it is 0x1 and only this fetch runs.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (LessonInfo != null) {
                        RightButtonModel = LessonInfo.getHintVisibleBinding(HintTarget.RIGHT_BUTTON);
                    }
                // Moves slot 0 to the fetched observable so its changes arrive as onFieldChange
                // case 0. With no presenter, null leaves the slot without a listener.
                updateRegistration(0, RightButtonModel);


            }
            if ((dirtyFlags & 0x62L) != 0) {
                    if (LessonInfo != null) {
                        WrongButtonModel = LessonInfo.getHintVisibleBinding(HintTarget.WRONG_BUTTON);
                    }
                updateRegistration(1, WrongButtonModel);


            }
            if ((dirtyFlags & 0x64L) != 0) {
                    if (LessonInfo != null) {
                        ChangeDurationModel = LessonInfo.getHintVisibleBinding(HintTarget.CHANGE_LESSON_DURATION_BUTTON);
                    }
                updateRegistration(2, ChangeDurationModel);


            }
            if ((dirtyFlags & 0x68L) != 0) {
                    if (LessonInfo != null) {
                        HintModel = LessonInfo.getHintVisibleBinding(HintTarget.LISTEN_ANSWER_BUTTON_FOR_POTENTIAL_RECOGNITION_PROBLEM);
                    }
                updateRegistration(3, HintModel);


            }
            if ((dirtyFlags & 0x70L) != 0) {
                    if (LessonInfo != null) {
                        ModifyTimeModel = LessonInfo.getHintVisibleBinding(HintTarget.REPLAY_BUTTON);
                    }
                updateRegistration(4, ModifyTimeModel);


            }
        }
        // After onChangeHintModel sets only 0x8, this test is nonzero while 0x61, 0x62, 0x64 and
        // 0x70 give zero, so only these four views are updated.
        if ((dirtyFlags & 0x68L) != 0) {
            BindingAdapters.bindVisibility(this.leftSpace, HintModel);
            BindingAdapters.bindVisibility(this.leftIcon, HintModel);
            BindingAdapters.bindVisibility(this.centerSpace, HintModel);
            BindingAdapters.bindVisibility(this.listenAnswerButton, HintModel);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapters.bindVisibility(this.centerIcon, ChangeDurationModel);
            BindingAdapters.bindVisibility(this.changeDurationFrame, ChangeDurationModel);
        }
        // The slot 4 observable drives the replay button, the right icon and two spacers.
        // modifyTimeText is in no visibility block and only receives its hint below.
        if ((dirtyFlags & 0x70L) != 0) {
            BindingAdapters.bindVisibility(this.rightIcon, ModifyTimeModel);
            BindingAdapters.bindVisibility(this.rightSpace, ModifyTimeModel);
            BindingAdapters.bindVisibility(this.replayButton, ModifyTimeModel);
            BindingAdapters.bindVisibility(this.topSpace, ModifyTimeModel);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BindingAdapters.bindVisibility(this.bottomLeftIcon, RightButtonModel);
            BindingAdapters.bindVisibility(this.rightButtonText, RightButtonModel);
            BindingAdapters.bindVisibility(this.middleSpace, RightButtonModel);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdapters.bindVisibility(this.bottomRightIcon, WrongButtonModel);
            BindingAdapters.bindVisibility(this.wrongButtonText, WrongButtonModel);
            BindingAdapters.bindVisibility(this.bottomSpace, WrongButtonModel);
        }
        // The prompt ids are constants, so hints are bound only on the full-refresh bit: on the
        // first pass and after invalidateAll, not on presenter or model changes.
        if ((dirtyFlags & 0x40L) != 0) {
            HintBindingAdapters.bindHint(this.rightButtonText,PromptId.HINT_RIGHT_BUTTON);
            HintBindingAdapters.bindHint(this.wrongButtonText,PromptId.HINT_WRONG_BUTTON);
            HintBindingAdapters.bindHint(this.modifyTimeText,PromptId.HINT_MODIFY_TIME);
            HintBindingAdapters.bindHint(this.listenAnswerButton,PromptId.HINT_LISTEN_ANSWER_FOR_POTENTIAL_RECOGNITION_PROBLEM_BUTTON);
            HintBindingAdapters.bindHint(this.replayButton,PromptId.HINT_REPLAY_BUTTON);
        }
    }
}

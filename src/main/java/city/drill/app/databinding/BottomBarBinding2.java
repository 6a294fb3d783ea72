/*
 * Binds a bottom bar layout to a LessonViewModel and a HintPresenter; the layout has three
 * BottomBarButtonSwitcher tabs, three state icons and a root ImageView. Setters and observable
 * callbacks each OR a bit into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and refreshes only the views whose masks they hit. From the session model's
 * command set it feeds commandStates values to the tabs, and commandHolders state and binder to
 * the icons. From the presenter's three hint flags it picks each tab's translationZ, and it
 * re-registers the nine observable slots on each pass so later changes return through
 * onFieldChange.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.Dimen;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ViewBindings;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.general.common.ui.widget.animation.AnimatorFactory;
import city.drill.app.lesson.main.ui.widget.BottomBarButtonSwitcher;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonCommandSet;
import city.drill.app.lesson.presenter3.LessonViewModel;

public class BottomBarBinding2 extends BottomBarBinding {
    /**
     * No included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No extra id-to-index map is used, so mapBindings receives null here too.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The icons are held only in this class and are bound from commandHolders[0], [1] and [2] in
     * that order; each is set pressed on a full rebind.
     */
    private final ImageView icon1;

    private final ImageView icon2;

    private final ImageView icon3;

    /**
     * Bit set of pending work: 0x1 to 0x100 mark the nine observable slots, 0x200 the session
     * model, 0x400 the progress model and 0x800 a full rebind. It starts at all ones, but the
     * constructor's invalidateAll replaces it with 0x800 at once, and it is read and written only
     * under this object's lock.
     */
    private long mDirtyFlags = -1L;


    /**
     * Collects the seven binding views under the given roots into an array indexed by binding
     * position and passes it on.
     */
    public BottomBarBinding2(DataBindingComponent bindingComponent, View[] views) {
        this(bindingComponent, views, mapBindings(bindingComponent, views, 7, sIncludes, sViewsWithIds));
    }


    /**
     * Array slot 0 is the root tabIcon; slots 2, 6 and 4 become tabFirst, tabSecond and tabThird;
     * slots 1, 3 and 5 are the icons. The 9 is the observable slot count, matching ids 0 to 8 in
     * onFieldChange.
     */
    private BottomBarBinding2(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], 9
                , (BottomBarButtonSwitcher) bindings[2], (BottomBarButtonSwitcher) bindings[6], (BottomBarButtonSwitcher) bindings[4], (ImageView) bindings[0]
        );
        this.tabFirst.setTag(null);
        this.tabSecond.setTag(null);
        this.tabThird.setTag(null);
        this.tabIcon.setTag(null);
        this.icon1 = (ImageView) bindings[1];
        this.icon1.setTag(null);
        this.icon2 = (ImageView) bindings[3];
        this.icon2.setTag(null);
        this.icon3 = (ImageView) bindings[5];
        this.icon3.setTag(null);
        // Tags the root so the binding can be found from its view; invalidateAll then schedules
        // the first full bind.
        this.setRootTag(views);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2048L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return onChangeSessionModelTabFirst((ObservableValue<BottomBarCommand>) object, fieldId);
            case 1 :
                return onChangeSessionModelFirstTabHintVisible((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeSessionModelFourthTabHintVisible((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeSessionModelTabSecond((ObservableValue<BottomBarCommand>) object, fieldId);
            case 4 :
                return onChangeSessionModelSecondTabHintVisible((BooleanObservable) object, fieldId);
            case 5 :
                return onChangeSessionModelTabThird((ObservableValue<BottomBarCommand>) object, fieldId);
            case 6 :
                return onChangeSessionModelSixthTabHintVisible((BooleanObservable) object, fieldId);
            case 7 :
                return onChangeSessionModelFifthTabHintVisible((BooleanObservable) object, fieldId);
            case 8 :
                return onChangeSessionModelThirdTabHintVisible((BooleanObservable) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (BindingIds.ALL) counts, and any other property id returns false
     * with no rebind. Slot 0 holds commandStates[2], which drives tabSecond's model.
     */
    private boolean onChangeSessionModelTabFirst(ObservableValue<BottomBarCommand> FirstTab, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds progressModel.hintFlagOne; its bit 0x2 recomputes tabThird's translationZ.
     */
    private boolean onChangeSessionModelFirstTabHintVisible(BooleanObservable FirstTabHintVisible, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds commandHolders[1].state; its bit 0x4 rebinds icon2.
     */
    private boolean onChangeSessionModelFourthTabHintVisible(BooleanObservable FourthTabHintVisible, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds commandStates[1]; its bit 0x8 rebinds tabThird's model.
     */
    private boolean onChangeSessionModelTabSecond(ObservableValue<BottomBarCommand> TabSecond, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds commandHolders[0].state; its bit 0x10 rebinds icon1.
     */
    private boolean onChangeSessionModelSecondTabHintVisible(BooleanObservable SecondTabHintVisible, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds commandStates[0]; its bit 0x20 rebinds tabFirst's model.
     */
    private boolean onChangeSessionModelTabThird(ObservableValue<BottomBarCommand> TabThird, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds progressModel.hintFlagFour; its bit 0x40 recomputes tabFirst's translationZ.
     */
    private boolean onChangeSessionModelSixthTabHintVisible(BooleanObservable SixthTabHintVisible, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds commandHolders[2].state; its bit 0x80 rebinds icon3.
     */
    private boolean onChangeSessionModelFifthTabHintVisible(BooleanObservable FifthTabHintVisible, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds progressModel.hintFlagSix; its bit 0x100 recomputes tabSecond's translationZ.
     */
    private boolean onChangeSessionModelThirdTabHintVisible(BooleanObservable ThirdTabHintVisible, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setProgressModel(HintPresenter ProgressModel) {
        this.mProgressModel = ProgressModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingIds.progressModel);
        super.requestRebind();
    }
    @Override
    public void setSessionModel(LessonViewModel SessionModel) {
        this.mSessionModel = SessionModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingIds.sessionModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed in one locked step. A change that arrives while the views
        // are updating sets a fresh bit for another pass instead of being wiped.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each model is read once into a local for the whole pass. Either may be null, and then
        // every value read from it below stays null or false.
        LessonViewModel sessionModel = mSessionModel;
        HintPresenter progressModel = mProgressModel;
        // A null left here reaches bindModel or bindIconState as is. The zero translations are
        // only placeholders, because each is applied under the same mask that assigns it.
        BooleanObservable sessionModelCommandSetCommandHolders0State = null;
        AnimatorFactory sessionModelCommandSetCommandHolders0Binder = null;
        BooleanObservable sessionModelCommandSetCommandHolders1State = null;
        AnimatorFactory sessionModelCommandSetCommandHolders1Binder = null;
        BooleanObservable sessionModelCommandSetCommandHolders2State = null;
        AnimatorFactory sessionModelCommandSetCommandHolders2Binder = null;
        BottomBarCommand sessionModelCommandSetCommandStates0Value = null;
        BottomBarCommand sessionModelCommandSetCommandStates1Value = null;
        BottomBarCommand sessionModelCommandSetCommandStates2Value = null;
        float tabFirstTranslationZ = 0.0F;
        float tabSecondTranslationZ = 0.0F;
        float tabThirdTranslationZ = 0.0F;

        // 0xabd unites the six command-set masks, so the command set is read only when some tab
        // model or icon needs work. For example, if only slot 4 fired, the flags are 0x10, which
        // passes 0xabd, 0xa94 and 0xa10 but not 0xa29. Only commandHolders[0] is read, and only
        // icon1 is rebound below.
        if ((dirtyFlags & 0xabdL) != 0) {
            LessonCommandSet sessionModelCommandSet = null;
            if (sessionModel != null) {
                // read sessionModel.commandSet
                sessionModelCommandSet = sessionModel.commandSet;
            }

            // 0xa94 unites the three icon masks 0xa10, 0xa04 and 0xa80.
            if ((dirtyFlags & 0xa94L) != 0) {
                LessonCommandSet.CommandHolder[] sessionModelCommandSetCommandHolders = null;
                if (sessionModelCommandSet != null) {
                    // read sessionModel.commandSet.commandHolders
                    sessionModelCommandSetCommandHolders = sessionModelCommandSet.commandHolders;
                }

                if ((dirtyFlags & 0xa10L) != 0) {
                    LessonCommandSet.CommandHolder sessionModelCommandSetCommandHolders0 = null;
                    if (sessionModelCommandSetCommandHolders != null) {
                        // read sessionModel.commandSet.commandHolders[0]
                        sessionModelCommandSetCommandHolders0 = ViewDataBinding.getFromArray(sessionModelCommandSetCommandHolders, 0);
                    }
                    // A missing array or a missing element leaves both state and binder null.
                    if (sessionModelCommandSetCommandHolders0 != null) {
                        sessionModelCommandSetCommandHolders0State = sessionModelCommandSetCommandHolders0.state;
                        sessionModelCommandSetCommandHolders0Binder = sessionModelCommandSetCommandHolders0.binder;
                    }
                    // Moves slot 4's listener to the current state observable; with null, the old
                    // listener is dropped so a replaced holder no longer triggers rebinds.
                    updateRegistration(4, sessionModelCommandSetCommandHolders0State);
                }
                // The same steps run for commandHolders[1] on slot 2, feeding icon2.
                if ((dirtyFlags & 0xa04L) != 0) {
                    LessonCommandSet.CommandHolder sessionModelCommandSetCommandHolders1 = null;
                    if (sessionModelCommandSetCommandHolders != null) {
                        // read sessionModel.commandSet.commandHolders[1]
                        sessionModelCommandSetCommandHolders1 = ViewDataBinding.getFromArray(sessionModelCommandSetCommandHolders, 1);
                    }
                    if (sessionModelCommandSetCommandHolders1 != null) {
                        sessionModelCommandSetCommandHolders1State = sessionModelCommandSetCommandHolders1.state;
                        sessionModelCommandSetCommandHolders1Binder = sessionModelCommandSetCommandHolders1.binder;
                    }
                    updateRegistration(2, sessionModelCommandSetCommandHolders1State);
                }
                // The same steps run for commandHolders[2] on slot 7, feeding icon3.
                if ((dirtyFlags & 0xa80L) != 0) {
                    LessonCommandSet.CommandHolder sessionModelCommandSetCommandHolders2 = null;
                    if (sessionModelCommandSetCommandHolders != null) {
                        // read sessionModel.commandSet.commandHolders[2]
                        sessionModelCommandSetCommandHolders2 = ViewDataBinding.getFromArray(sessionModelCommandSetCommandHolders, 2);
                    }
                    if (sessionModelCommandSetCommandHolders2 != null) {
                        sessionModelCommandSetCommandHolders2Binder = sessionModelCommandSetCommandHolders2.binder;
                        sessionModelCommandSetCommandHolders2State = sessionModelCommandSetCommandHolders2.state;
                    }
                    updateRegistration(7, sessionModelCommandSetCommandHolders2State);
                }
            }
            // 0xa29 unites the three tab-model masks 0xa01, 0xa08 and 0xa20.
            if ((dirtyFlags & 0xa29L) != 0) {
                ObservableValue<BottomBarCommand>[] sessionModelCommandSetCommandStates = null;
                if (sessionModelCommandSet != null) {
                    // read sessionModel.commandSet.commandStates
                    sessionModelCommandSetCommandStates = sessionModelCommandSet.commandStates;
                }

                // commandStates[2] is tracked on slot 0 and its value feeds tabSecond below.
                if ((dirtyFlags & 0xa01L) != 0) {
                    ObservableValue<BottomBarCommand> sessionModelCommandSetCommandStates2 = null;
                    if (sessionModelCommandSetCommandStates != null) {
                        // read sessionModel.commandSet.commandStates[2]
                        sessionModelCommandSetCommandStates2 = ViewDataBinding.getFromArray(sessionModelCommandSetCommandStates, 2);
                    }
                    // The observable itself is registered, not only its value, so a later ALL
                    // change on it reruns this branch via bit 0x1.
                    updateRegistration(0, sessionModelCommandSetCommandStates2);
                    if (sessionModelCommandSetCommandStates2 != null) {
                        sessionModelCommandSetCommandStates2Value = sessionModelCommandSetCommandStates2.getValue();
                    }
                }
                if ((dirtyFlags & 0xa08L) != 0) {
                    ObservableValue<BottomBarCommand> sessionModelCommandSetCommandStates1 = null;
                    if (sessionModelCommandSetCommandStates != null) {
                        // read sessionModel.commandSet.commandStates[1]
                        sessionModelCommandSetCommandStates1 = ViewDataBinding.getFromArray(sessionModelCommandSetCommandStates, 1);
                    }
                    // commandStates[1] is tracked on slot 3 and feeds tabThird.
                    updateRegistration(3, sessionModelCommandSetCommandStates1);
                    if (sessionModelCommandSetCommandStates1 != null) {
                        sessionModelCommandSetCommandStates1Value = sessionModelCommandSetCommandStates1.getValue();
                    }
                }
                if ((dirtyFlags & 0xa20L) != 0) {
                    ObservableValue<BottomBarCommand> sessionModelCommandSetCommandStates0 = null;
                    if (sessionModelCommandSetCommandStates != null) {
                        // read sessionModel.commandSet.commandStates[0]
                        sessionModelCommandSetCommandStates0 = ViewDataBinding.getFromArray(sessionModelCommandSetCommandStates, 0);
                    }
                    // commandStates[0] is tracked on slot 5 and feeds tabFirst.
                    updateRegistration(5, sessionModelCommandSetCommandStates0);
                    if (sessionModelCommandSetCommandStates0 != null) {
                        sessionModelCommandSetCommandStates0Value = sessionModelCommandSetCommandStates0.getValue();
                    }
                }
            }
        }
        // 0xd42 unites the three hint masks; each combines 0x800, 0x400 and one slot bit.
        if ((dirtyFlags & 0xd42L) != 0) {
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableValue<Boolean> progressModelHintFlagOne = null;
                if (progressModel != null) {
                    // read progressModel.hintFlagOne
                    progressModelHintFlagOne = progressModel.hintFlagOne;
                }
                // hintFlagOne is tracked on slot 1.
                updateRegistration(1, progressModelHintFlagOne);
                // safeUnbox turns a missing flag or a null value into false, so the tab falls back
                // to hint_translation_none.
                boolean progressModelHintFlagOneValue = ViewDataBinding.safeUnbox(progressModelHintFlagOne != null ? progressModelHintFlagOne.getValue() : null);
                if ((dirtyFlags & 0xc02L) != 0) {
                    if (progressModelHintFlagOneValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // hintFlagOne sets tabThird's elevation: true picks hint_translation_above_hint
                // and false picks hint_translation_none, each read from the view's resources.
                if (progressModelHintFlagOneValue) {
                        tabThirdTranslationZ = tabThird.getResources().getDimension(Dimen.hint_translation_above_hint);
                }
                else {
                        tabThirdTranslationZ = tabThird.getResources().getDimension(Dimen.hint_translation_none);
                }
            }
            // hintFlagFour on slot 6 sets tabFirst's elevation in the same way.
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableValue<Boolean> progressModelHintFlagFour = null;
                if (progressModel != null) {
                    // read progressModel.hintFlagFour
                    progressModelHintFlagFour = progressModel.hintFlagFour;
                }
                updateRegistration(6, progressModelHintFlagFour);
                boolean progressModelHintFlagFourValue = ViewDataBinding.safeUnbox(progressModelHintFlagFour != null ? progressModelHintFlagFour.getValue() : null);
                if ((dirtyFlags & 0xc40L) != 0) {
                    if (progressModelHintFlagFourValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if (progressModelHintFlagFourValue) {
                        tabFirstTranslationZ = tabFirst.getResources().getDimension(Dimen.hint_translation_above_hint);
                }
                else {
                        tabFirstTranslationZ = tabFirst.getResources().getDimension(Dimen.hint_translation_none);
                }
            }
            // 0xd00 is 0x800, 0x400 and 0x100; here hintFlagSix on slot 8 sets tabSecond's
            // elevation.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableValue<Boolean> progressModelHintFlagSix = null;
                if (progressModel != null) {
                    // read progressModel.hintFlagSix
                    progressModelHintFlagSix = progressModel.hintFlagSix;
                }
                updateRegistration(8, progressModelHintFlagSix);
                boolean progressModelHintFlagSixValue = ViewDataBinding.safeUnbox(progressModelHintFlagSix != null ? progressModelHintFlagSix.getValue() : null);
                if ((dirtyFlags & 0xd00L) != 0) {
                    if (progressModelHintFlagSixValue) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if (progressModelHintFlagSixValue) {
                        tabSecondTranslationZ = tabSecond.getResources().getDimension(Dimen.hint_translation_above_hint);
                }
                else {
                        tabSecondTranslationZ = tabSecond.getResources().getDimension(Dimen.hint_translation_none);
                }
            }
        }
        // Each view write runs under the same mask as the value it uses, so a value not recomputed
        // in this pass is never written.
        if ((dirtyFlags & 0xc40L) != 0) {
                // View.setTranslationZ exists only from API 21, so older devices keep their
                // elevation unchanged.
                if (ViewDataBinding.getBuildSdkInt() >= 21) {
                    tabFirst.setTranslationZ(tabFirstTranslationZ);
                }
        }
        // tabFirst gets commandStates[0]'s value, or null when the model, set, array or element is
        // missing.
        if ((dirtyFlags & 0xa20L) != 0) {
                BottomBarButtonSwitcher.bindModel(this.tabFirst, sessionModelCommandSetCommandStates0Value);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
                if (ViewDataBinding.getBuildSdkInt() >= 21) {
                    this.tabSecond.setTranslationZ(tabSecondTranslationZ);
                }
        }
        // tabSecond gets commandStates[2]'s value.
        if ((dirtyFlags & 0xa01L) != 0) {
                BottomBarButtonSwitcher.bindModel(this.tabSecond, sessionModelCommandSetCommandStates2Value);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
                if (ViewDataBinding.getBuildSdkInt() >= 21) {
                    this.tabThird.setTranslationZ(tabThirdTranslationZ);
                }
        }
        // tabThird gets commandStates[1]'s value.
        if ((dirtyFlags & 0xa08L) != 0) {
                BottomBarButtonSwitcher.bindModel(this.tabThird, sessionModelCommandSetCommandStates1Value);
        }
        // 0x800 is only set by invalidateAll()
        if ((dirtyFlags & 0x800L) != 0) {
                // Runs only on a full rebind, never after a single model or observable change.
                this.icon1.setPressed(true);
                this.icon2.setPressed(true);
                this.icon3.setPressed(true);
        }
        // icon1 gets the state and binder of commandHolders[0], both null when the holder is
        // absent.
        if ((dirtyFlags & 0xa10L) != 0) {
                ViewBindings.bindIconState(this.icon1, sessionModelCommandSetCommandHolders0State, sessionModelCommandSetCommandHolders0Binder);
        }
        if ((dirtyFlags & 0xa04L) != 0) {
                ViewBindings.bindIconState(this.icon2, sessionModelCommandSetCommandHolders1State, sessionModelCommandSetCommandHolders1Binder);
        }
        if ((dirtyFlags & 0xa80L) != 0) {
                ViewBindings.bindIconState(this.icon3, sessionModelCommandSetCommandHolders2State, sessionModelCommandSetCommandHolders2Binder);
        }
    }
}

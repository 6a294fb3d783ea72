/*
 * Connects a ReaderSettings view model to a settings screen that holds fourteen included option
 * rows, four numeric EditText fields with their TextInputLayouts, several clickable icons and
 * buttons, and fixed prompt texts. Changes come in through setViewModel, invalidateAll and
 * onFieldChange. Each one sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes a snapshot of those bits and clears them. It uses the masks to refetch only the affected
 * setting items, listeners and observables, and it re-registers the observables under their local
 * field ids. It then pushes the values into the views and finally lets every included row run its
 * own pending bindings.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.reader.settings.ReaderSettings;
import city.drill.app.item.BaseItem;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.actions.PromptId;

/**
 * Extends ReaderSettingsBinding, whose constructor receives most of the bound views and rows
 * (mThemeText, mSpacingRow, mButtonA and others used below). This class adds the dirty-bit
 * bookkeeping, four EditTexts kept as its own fields, and the click-listener adapters at the end.
 */
public class LessonSettingsBinding2 extends ReaderSettingsBinding {

    /**
     * Describes the fourteen layouts included inside the container at slot 3: ten
     * item_lesson_settings rows at slots 20–25, 27, 29, 31 and 32, and four
     * item_lesson_settings_wrap rows at slots 26, 28, 30 and 33. The constructor casts exactly
     * those slots to OptionBindingBase and FilterBinding, so any change to this table must be
     * matched there.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that are bound only by reference, with no expression, to slots 34–41. The
     * constructor casts slot 34 to Toolbar, slots 35, 37, 39 and 41 to Space, slots 36 and 40 to
     * ImageView, and slot 38 to View.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Cached adapter for the speech-recognition click. Like the five adapters below it, it is
     * created on first use in executeBindings and then reused, and each pass only swaps the view
     * model it forwards to.
     */
    @Nullable
    private LessonSettingsBinding2.SpeechRecognitionClickListener mViewModelOnSpeechRecognitionClickedAndroidViewViewOnClickListener;
    @Nullable
    private LessonSettingsBinding2.TextToSpeechClickListener mViewModelOnTextToSpeechClickedAndroidViewViewOnClickListener;
    @Nullable
    private LessonSettingsBinding2.GoogleSettingsClickListener mViewModelOnGoogleSettingsClickedAndroidViewViewOnClickListener;
    @Nullable
    private LessonSettingsBinding2.LearningSettingsClickListener mViewModelOnLearningSettingsClickedAndroidViewViewOnClickListener;
    @Nullable
    private LessonSettingsBinding2.ListeningClickListener mViewModelOnListeningClickedAndroidViewViewOnClickListener;
    @Nullable
    private LessonSettingsBinding2.HelpClickListener mViewModelOnListeningHelpClickAndroidViewViewOnClickListener;
    /**
     * Holds one dirty bit per source: bits 0–25 match local field ids 0–25, bit 26 (0x4000000)
     * means the view model was replaced, and bit 27 (0x8000000) means everything was invalidated.
     * It starts with every bit set, and the constructor's invalidateAll then replaces that with
     * bit 27 alone. Every read and write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * The four EditTexts are taken from slots 10, 12, 14 and 8 and kept here. The superclass does
     * not receive them. Each one is enabled, hinted and valued together with one TextInputLayout
     * from the superclass.
     */
    private final EditText mMarginEdit;
    private final EditText mSizeEdit;
    private final EditText mSpacingEdit;
    /**
     * Container at slot 3 that hosts all fourteen included rows listed in sIncludes.
     */
    private final ConstraintLayout mboundView0;
    private final EditText mSpinnerEdit;

    static {
        // 42 is the total slot count: slots 0–19 hold tagged views, 20–33 the includes and 34–41
        // the id-only views. The same number is passed to mapBindings, so the two must agree.
        sIncludes = new ViewDataBinding.IncludedLayouts(42);
        // The three arrays are read by position, so the name, slot and layout id at the same index
        // describe one include; for example, index 6 pairs "item_lesson_settings_wrap" with slot
        // 26 and LayoutIds.item_lesson_settings_wrap.
        sIncludes.setIncludes(3, new String[]{"item_lesson_settings", "item_lesson_settings", "item_lesson_settings", "item_lesson_settings", "item_lesson_settings", "item_lesson_settings", "item_lesson_settings_wrap", "item_lesson_settings", "item_lesson_settings_wrap", "item_lesson_settings", "item_lesson_settings_wrap", "item_lesson_settings", "item_lesson_settings", "item_lesson_settings_wrap"}, new int[]{20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33}, new int[]{LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings_wrap, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings, LayoutIds.item_lesson_settings_wrap});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 34);
        sViewsWithIds.put(ViewIds.listening_settings_top, 35);
        sViewsWithIds.put(ViewIds.listening_settings_icon, 36);
        sViewsWithIds.put(ViewIds.listening_settings_help_top, 37);
        sViewsWithIds.put(ViewIds.listening_settings_bottom, 38);
        sViewsWithIds.put(ViewIds.google_settings_top, 39);
        sViewsWithIds.put(ViewIds.google_settings_icon, 40);
        sViewsWithIds.put(ViewIds.google_settings_help_top, 41);
    }

    /**
     * mapBindings walks the root view once and fills a 42-slot array using sIncludes and
     * sViewsWithIds. The private constructor then reads the views from that array.
     */
    public LessonSettingsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private LessonSettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 26 is the number of local field ids (0–25) that onFieldChange dispatches. The casts that
        // follow must line up with the superclass constructor's parameter order and with each
        // slot's real view type, or the cast fails when the binding is created.
        super(bindingComponent, root, 26
            , (OptionBindingBase) bindings[23]
            , (OptionBindingBase) bindings[21]
            , (OptionBindingBase) bindings[20]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (FilterBinding) bindings[26]
            , (TextInputLayout) bindings[7]
            , (FilterBinding) bindings[30]
            , (TextInputLayout) bindings[11]
            , (FilterBinding) bindings[28]
            , (TextInputLayout) bindings[9]
            , (OptionBindingBase) bindings[27]
            , (ImageView) bindings[16]
            , (Space) bindings[41]
            , (ImageView) bindings[40]
            , (TextView) bindings[15]
            , (Space) bindings[39]
            , (OptionBindingBase) bindings[22]
            , (TextView) bindings[6]
            , (View) bindings[38]
            , (ImageView) bindings[5]
            , (Space) bindings[37]
            , (ImageView) bindings[36]
            , (TextView) bindings[4]
            , (Space) bindings[35]
            , (OptionBindingBase) bindings[32]
            , (OptionBindingBase) bindings[24]
            , (OptionBindingBase) bindings[25]
            , (FilterBinding) bindings[33]
            , (TextInputLayout) bindings[13]
            , (OptionBindingBase) bindings[31]
            , (Button) bindings[19]
            , (Button) bindings[17]
            , (Button) bindings[18]
            , (Toolbar) bindings[34]
            , (ImageView) bindings[1]
            , (OptionBindingBase) bindings[29]);
        // Clears the tag on each bound view after mapping, so the binding marker used to find the
        // view does not stay on it as its tag.
        this.mThemeText.setTag(null);
        this.mRootLayout.setTag(null);
        this.mFontLayout.setTag(null);
        this.mFontSizeLayout.setTag(null);
        this.mLineLayout.setTag(null);
        this.mInfoIcon.setTag(null);
        this.mMarginText.setTag(null);
        this.mTitleText.setTag(null);
        this.mThemeIcon.setTag(null);
        this.mMarginValue.setTag(null);
        // The EditTexts are assigned here rather than through the superclass, so they are the only
        // views this class keeps in its own final fields besides mboundView0.
        this.mMarginEdit = (EditText) bindings[10];
        this.mMarginEdit.setTag(null);
        this.mSizeEdit = (EditText) bindings[12];
        this.mSizeEdit.setTag(null);
        this.mSpacingEdit = (EditText) bindings[14];
        this.mSpacingEdit.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[3];
        this.mboundView0.setTag(null);
        this.mSpinnerEdit = (EditText) bindings[8];
        this.mSpinnerEdit.setTag(null);
        this.mSpacingLayout.setTag(null);
        this.mButtonA.setTag(null);
        this.mButtonB.setTag(null);
        this.mButtonC.setTag(null);
        this.mHeaderIcon.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        this.setRootTag(root);
        // Sets bit 27 and schedules the first executeBindings pass. Without it the fixed prompt
        // texts would never be applied, because only bit 27 triggers them.
        invalidateAll();
    }

    /**
     * Reports pending work if this binding has any dirty bit set or if any of the fourteen
     * included rows still has work of its own. It returns true at the first positive answer.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that every writer uses, so a bit set on another
        // thread is not missed.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Included rows track their own dirty state, which this binding's bits do not reflect, so
        // each row must be asked separately.
        if (mSpacingRow.hasPendingBindings()) {
            return true;
        }
        if (mSizeRow.hasPendingBindings()) {
            return true;
        }
        if (mMarginRow.hasPendingBindings()) {
            return true;
        }
        if (mInfoRow.hasPendingBindings()) {
            return true;
        }
        if (mPauseForReadingRow.hasPendingBindings()) {
            return true;
        }
        if (mBrightnessRow.hasPendingBindings()) {
            return true;
        }
        if (mFontRow.hasPendingBindings()) {
            return true;
        }
        if (mThemeRow.hasPendingBindings()) {
            return true;
        }
        if (mLineRow.hasPendingBindings()) {
            return true;
        }
        if (mLastRow.hasPendingBindings()) {
            return true;
        }
        if (mFontSizeRow.hasPendingBindings()) {
            return true;
        }
        if (mToggleRow.hasPendingBindings()) {
            return true;
        }
        if (mAlignRow.hasPendingBindings()) {
            return true;
        }
        if (mSpinnerRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the flags with bit 27 alone instead of OR-ing it in. Nothing is lost, because every
     * update mask in executeBindings contains 0x8000000, so bit 27 by itself reruns every block.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8000000L;
        }
        // Each included row is invalidated as well, so the rows also rebind all of their own views
        // on the next pass.
        mSpacingRow.invalidateAll();
        mSizeRow.invalidateAll();
        mMarginRow.invalidateAll();
        mInfoRow.invalidateAll();
        mPauseForReadingRow.invalidateAll();
        mBrightnessRow.invalidateAll();
        mFontRow.invalidateAll();
        mThemeRow.invalidateAll();
        mLineRow.invalidateAll();
        mLastRow.invalidateAll();
        mFontSizeRow.invalidateAll();
        mToggleRow.invalidateAll();
        mAlignRow.invalidateAll();
        mSpinnerRow.invalidateAll();
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass collapse into one pass.
        requestRebind();
    }

    /**
     * Runs when an observable registered under a local field id reports a change. It sets bit 1 <<
     * localFieldId through the matching handler. Returning true asks the framework for a rebind;
     * returning false ignores the notification.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFlag0((OptionBindingBase) object, fieldId);
            case 1 :
                return onChangeFlag1((FilterBinding) object, fieldId);
            case 2 :
                return onChangeFlag2((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeFlag3((OptionBindingBase) object, fieldId);
            case 4 :
                return onChangeFlag4((OptionBindingBase) object, fieldId);
            case 5 :
                return onChangeFlag5((FilterBinding) object, fieldId);
            case 6 :
                return onChangeFlag6((OptionBindingBase) object, fieldId);
            case 7 :
                return onChangeFlag7((OptionBindingBase) object, fieldId);
            case 8 :
                return onChangeFlag8((OptionBindingBase) object, fieldId);
            case 9 :
                return onChangeFlag9((CharSequenceObservable) object, fieldId);
            case 10 :
                return onChangeFlag10((ObservableValue<Integer>) object, fieldId);
            case 11 :
                return onChangeFlag11((OptionBindingBase) object, fieldId);
            case 12 :
                return onChangeFlag12((ObservableValue<Integer>) object, fieldId);
            case 13 :
                return onChangeFlag13((OptionBindingBase) object, fieldId);
            case 14 :
                return onChangeFlag14((FilterBinding) object, fieldId);
            case 15 :
                return onChangeFlag15((FilterBinding) object, fieldId);
            case 16 :
                return onChangeFlag16((ObservableValue<Integer>) object, fieldId);
            case 17 :
                return onChangeFlag17((BooleanObservable) object, fieldId);
            case 18 :
                return onChangeFlag18((OptionBindingBase) object, fieldId);
            case 19 :
                return onChangeFlag19((BooleanObservable) object, fieldId);
            case 20 :
                return onChangeFlag20((CharSequenceObservable) object, fieldId);
            case 21 :
                return onChangeFlag21((CharSequenceObservable) object, fieldId);
            case 22 :
                return onChangeFlag22((ObservableValue<Integer>) object, fieldId);
            case 23 :
                return onChangeFlag23((BooleanObservable) object, fieldId);
            case 24 :
                return onChangeFlag24((CharSequenceObservable) object, fieldId);
            case 25 :
                return onChangeFlag25((OptionBindingBase) object, fieldId);
        }
        // An id outside 0–25 sets no bit and requests no rebind.
        return false;
    }
    /**
     * Each onChangeFlagN handler reacts only to a BindingIds._all notification. A notification for
     * one specific property id is ignored and returns false, so no rebind follows. This handler
     * sets bit 0 (0x1).
     */
    private boolean onChangeFlag0(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 1 (0x2) for a FilterBinding row. That bit appears in none of the masks in
     * executeBindings, so its only effect is to make hasPendingBindings true until the next pass.
     */
    private boolean onChangeFlag1(FilterBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag2(BooleanObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag3(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag4(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag5(FilterBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag6(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag7(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag8(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag9(CharSequenceObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag10(ObservableValue<Integer> ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag11(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag12(ObservableValue<Integer> ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag13(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag14(FilterBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag15(FilterBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag16(ObservableValue<Integer> ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag17(BooleanObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag18(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag19(BooleanObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag20(CharSequenceObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag21(CharSequenceObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag22(ObservableValue<Integer> ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag23(BooleanObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag24(CharSequenceObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 25 (0x2000000) for a row binding. Like bits 0, 1 and 3–8, it is in no mask and only
     * marks the binding dirty.
     */
    private boolean onChangeFlag25(OptionBindingBase ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the new model and sets bit 26, which every model-dependent mask (0xc…) contains. On
     * the next pass all items, listeners and observable registrations are therefore rebuilt from
     * the new model. Bit 27 is not set, so the fixed prompt texts are not reapplied.
     */
    @Override
    public void setViewModel(@Nullable ReaderSettings ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000000L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules the
        // rebind.
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and resets them under the lock in a single step. A change that arrives
        // while this pass runs sets fresh bits and leads to another pass instead of being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once, so the whole pass works with one consistent reference even if
        // setViewModel runs meanwhile.
        ReaderSettings viewModel = mViewModel;
        // Every local starts as null. When the model is null they stay null, so the rows receive
        // null items, the clickable views receive null listeners, and the observables are
        // unregistered.
        View.OnClickListener viewModelOnSpeechRecognitionClickedAndroidViewViewOnClickListener = null;
        View.OnClickListener viewModelOnTextToSpeechClickedAndroidViewViewOnClickListener = null;
        View.OnClickListener viewModelOnGoogleSettingsClickedAndroidViewViewOnClickListener = null;
        View.OnClickListener viewModelOnLearningSettingsClickedAndroidViewViewOnClickListener = null;
        View.OnClickListener viewModelOnListeningClickedAndroidViewViewOnClickListener = null;
        View.OnClickListener viewModelOnListeningHelpClickAndroidViewViewOnClickListener = null;
        BaseItem viewModelAutoAddPhrasesItem = null;
        BaseItem viewModelAutoLearningItem = null;
        BaseItem viewModelAutoTranslationItem = null;
        BaseItem viewModelDelayBeforeFirstForeignItem = null;
        BaseItem viewModelDelayBeforeSecondForeignItem = null;
        BaseItem viewModelDelayBeforeWordsTranslationItem = null;
        BaseItem viewModelFirstForeignEnabledItem = null;
        BaseItem viewModelLearnByCommandItem = null;
        BaseItem viewModelNativeEnabledItem = null;
        BaseItem viewModelPauseForReadingItem = null;
        BaseItem viewModelPauseForTranslationItem = null;
        BaseItem viewModelReplayLearningProgramItem = null;
        BaseItem viewModelSecondForeignEnabledItem = null;
        BaseItem viewModelWordsTranslationItem = null;
        CharSequenceObservable viewModelReplayLearningProgramHint = null;
        ObservableValue<Integer> viewModelReplayLearningProgramValue = null;
        BooleanObservable viewModelReplayLearningProgramEnabled = null;
        ObservableValue<Integer> viewModelDelayBeforeWordsTranslationValue = null;
        BooleanObservable viewModelDelayBeforeWordsTranslationEnabled = null;
        CharSequenceObservable viewModelDelayBeforeWordsTranslationHint = null;
        BooleanObservable viewModelDelayBeforeSecondForeignEnabled = null;
        ObservableValue<Integer> viewModelDelayBeforeSecondForeignValue = null;
        CharSequenceObservable viewModelDelayBeforeSecondForeignHint = null;
        ObservableValue<Integer> viewModelDelayBeforeFirstForeignValue = null;
        BooleanObservable viewModelDelayBeforeFirstForeignEnabled = null;
        CharSequenceObservable viewModelDelayBeforeFirstForeignHint = null;

        // The mask 0xdfb1604 covers bits 2, 9, 10, 12, 16, 17, 19–24, 26 and 27, which are every
        // observable id plus the model and invalidation bits. A pass triggered only by a row's
        // bit, for example 0x1, skips this whole section, and that row rebinds at the end.
        if (((dirtyFlags & 0xdfb1604L) != 0)) {

            // Setting items and click listeners depend only on the model reference, so they are
            // fetched again only when bit 26 or bit 27 is set, and only when a model exists.
            if (((dirtyFlags & 0xc000000L) != 0) && viewModel != null) {
                // Creates the adapter on first use and then reuses it. setValue points it at the
                // current model and returns the adapter, because the model is non-null in this
                // branch.
                viewModelOnSpeechRecognitionClickedAndroidViewViewOnClickListener = ((mViewModelOnSpeechRecognitionClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnSpeechRecognitionClickedAndroidViewViewOnClickListener = new LessonSettingsBinding2.SpeechRecognitionClickListener()) : mViewModelOnSpeechRecognitionClickedAndroidViewViewOnClickListener).setValue(viewModel);
                viewModelOnTextToSpeechClickedAndroidViewViewOnClickListener = ((mViewModelOnTextToSpeechClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnTextToSpeechClickedAndroidViewViewOnClickListener = new LessonSettingsBinding2.TextToSpeechClickListener()) : mViewModelOnTextToSpeechClickedAndroidViewViewOnClickListener).setValue(viewModel);
                viewModelDelayBeforeSecondForeignItem = viewModel.delayBeforeSecondForeignSetting();
                viewModelReplayLearningProgramItem = viewModel.replayLearningProgramSetting();
                viewModelDelayBeforeFirstForeignItem = viewModel.delayBeforeFirstForeignSetting();
                viewModelOnGoogleSettingsClickedAndroidViewViewOnClickListener = ((mViewModelOnGoogleSettingsClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnGoogleSettingsClickedAndroidViewViewOnClickListener = new LessonSettingsBinding2.GoogleSettingsClickListener()) : mViewModelOnGoogleSettingsClickedAndroidViewViewOnClickListener).setValue(viewModel);
                viewModelAutoTranslationItem = viewModel.autoTranslationSetting();
                viewModelDelayBeforeWordsTranslationItem = viewModel.delayBeforeWordsTranslationSetting();
                viewModelPauseForReadingItem = viewModel.pauseForReadingSetting();
                viewModelWordsTranslationItem = viewModel.wordsTranslationSetting();
                viewModelPauseForTranslationItem = viewModel.pauseForTranslationSetting();
                viewModelNativeEnabledItem = viewModel.nativeEnabledSetting();
                viewModelOnLearningSettingsClickedAndroidViewViewOnClickListener = ((mViewModelOnLearningSettingsClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnLearningSettingsClickedAndroidViewViewOnClickListener = new LessonSettingsBinding2.LearningSettingsClickListener()) : mViewModelOnLearningSettingsClickedAndroidViewViewOnClickListener).setValue(viewModel);
                viewModelOnListeningClickedAndroidViewViewOnClickListener = ((mViewModelOnListeningClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnListeningClickedAndroidViewViewOnClickListener = new LessonSettingsBinding2.ListeningClickListener()) : mViewModelOnListeningClickedAndroidViewViewOnClickListener).setValue(viewModel);
                viewModelAutoLearningItem = viewModel.autoLearningSetting();
                viewModelSecondForeignEnabledItem = viewModel.secondForeignEnabledSetting();
                viewModelOnListeningHelpClickAndroidViewViewOnClickListener = ((mViewModelOnListeningHelpClickAndroidViewViewOnClickListener == null) ? (mViewModelOnListeningHelpClickAndroidViewViewOnClickListener = new LessonSettingsBinding2.HelpClickListener()) : mViewModelOnListeningHelpClickAndroidViewViewOnClickListener).setValue(viewModel);
                viewModelFirstForeignEnabledItem = viewModel.firstForeignEnabledSetting();
                viewModelAutoAddPhrasesItem = viewModel.autoAddPhrasesSetting();
                viewModelLearnByCommandItem = viewModel.learnByCommandSetting();
            }

            if (((dirtyFlags & 0xc021200L) != 0)) {
                SettingsPresenter.IntSettingEntry viewModelReplayLearningProgramEntry = ((viewModel != null) ? viewModel.replayLearningProgramHint() : null);

                if (((dirtyFlags & 0xc000200L) != 0)) {
                    if (viewModelReplayLearningProgramEntry != null) {
                        viewModelReplayLearningProgramHint = viewModelReplayLearningProgramEntry.hint;
                    }
                    // Moves this binding's listener for id 9 onto the current hint observable and
                    // replaces any earlier one. With a null entry the hint stays null and the
                    // registration is dropped.
                    updateRegistration(9, viewModelReplayLearningProgramHint);
                }
                if (((dirtyFlags & 0xc001000L) != 0)) {
                    if (viewModelReplayLearningProgramEntry != null) {
                        viewModelReplayLearningProgramValue = viewModelReplayLearningProgramEntry.value;
                    }
                    updateRegistration(12, viewModelReplayLearningProgramValue);
                }
                if (((dirtyFlags & 0xc020000L) != 0)) {
                    if (viewModelReplayLearningProgramEntry != null) {
                        viewModelReplayLearningProgramEnabled = viewModelReplayLearningProgramEntry.enabled;
                    }
                    updateRegistration(17, viewModelReplayLearningProgramEnabled);
                }
            }

            // Mask 0xdc00000 is bits 27, 26, 24, 23 and 22: the model and invalidation bits plus
            // the value, enabled and hint of the delayBeforeWordsTranslation entry.
            if (((dirtyFlags & 0xdc00000L) != 0)) {
                SettingsPresenter.IntSettingEntry viewModelDelayBeforeWordsTranslationEntry = ((viewModel != null) ? viewModel.delayBeforeWordsTranslationHint() : null);

                if (((dirtyFlags & 0xc400000L) != 0)) {
                    if (viewModelDelayBeforeWordsTranslationEntry != null) {
                        viewModelDelayBeforeWordsTranslationValue = viewModelDelayBeforeWordsTranslationEntry.value;
                    }
                    updateRegistration(22, viewModelDelayBeforeWordsTranslationValue);
                }
                if (((dirtyFlags & 0xc800000L) != 0)) {
                    if (viewModelDelayBeforeWordsTranslationEntry != null) {
                        viewModelDelayBeforeWordsTranslationEnabled = viewModelDelayBeforeWordsTranslationEntry.enabled;
                    }
                    updateRegistration(23, viewModelDelayBeforeWordsTranslationEnabled);
                }
                if (((dirtyFlags & 0xd000000L) != 0)) {
                    if (viewModelDelayBeforeWordsTranslationEntry != null) {
                        viewModelDelayBeforeWordsTranslationHint = viewModelDelayBeforeWordsTranslationEntry.hint;
                    }
                    updateRegistration(24, viewModelDelayBeforeWordsTranslationHint);
                }
            }

            // Mask 0xc200404 is bits 27, 26, 21, 10 and 2: the hint, value and enabled flag of the
            // delayBeforeSecondForeign entry.
            if (((dirtyFlags & 0xc200404L) != 0)) {
                SettingsPresenter.IntSettingEntry viewModelDelayBeforeSecondForeignEntry = ((viewModel != null) ? viewModel.delayBeforeSecondForeignHint() : null);

                if (((dirtyFlags & 0xc000004L) != 0)) {
                    if (viewModelDelayBeforeSecondForeignEntry != null) {
                        viewModelDelayBeforeSecondForeignEnabled = viewModelDelayBeforeSecondForeignEntry.enabled;
                    }
                    updateRegistration(2, viewModelDelayBeforeSecondForeignEnabled);
                }
                if (((dirtyFlags & 0xc000400L) != 0)) {
                    if (viewModelDelayBeforeSecondForeignEntry != null) {
                        viewModelDelayBeforeSecondForeignValue = viewModelDelayBeforeSecondForeignEntry.value;
                    }
                    updateRegistration(10, viewModelDelayBeforeSecondForeignValue);
                }
                if (((dirtyFlags & 0xc200000L) != 0)) {
                    if (viewModelDelayBeforeSecondForeignEntry != null) {
                        viewModelDelayBeforeSecondForeignHint = viewModelDelayBeforeSecondForeignEntry.hint;
                    }
                    updateRegistration(21, viewModelDelayBeforeSecondForeignHint);
                }
            }

            // Mask 0xc190000 is bits 27, 26, 20, 19 and 16: the hint, enabled flag and value of
            // the delayBeforeFirstForeign entry.
            if (((dirtyFlags & 0xc190000L) != 0)) {
                SettingsPresenter.IntSettingEntry viewModelDelayBeforeFirstForeignEntry = ((viewModel != null) ? viewModel.delayBeforeFirstForeignHint() : null);

                if (((dirtyFlags & 0xc010000L) != 0)) {
                    if (viewModelDelayBeforeFirstForeignEntry != null) {
                        viewModelDelayBeforeFirstForeignValue = viewModelDelayBeforeFirstForeignEntry.value;
                    }
                    updateRegistration(16, viewModelDelayBeforeFirstForeignValue);
                }
                if (((dirtyFlags & 0xc080000L) != 0)) {
                    if (viewModelDelayBeforeFirstForeignEntry != null) {
                        viewModelDelayBeforeFirstForeignEnabled = viewModelDelayBeforeFirstForeignEntry.enabled;
                    }
                    updateRegistration(19, viewModelDelayBeforeFirstForeignEnabled);
                }
                if (((dirtyFlags & 0xc100000L) != 0)) {
                    if (viewModelDelayBeforeFirstForeignEntry != null) {
                        viewModelDelayBeforeFirstForeignHint = viewModelDelayBeforeFirstForeignEntry.hint;
                    }
                    updateRegistration(20, viewModelDelayBeforeFirstForeignHint);
                }
            }
        }
        // Hands the freshly fetched items and listeners to the rows and clickable views only when
        // the model was replaced or everything was invalidated. Four rows take their item through
        // setItem and the others through setViewModel.
        if ((dirtyFlags & 0xc000000L) != 0) {
            mInfoRow.setViewModel(viewModelAutoAddPhrasesItem);
            mSizeRow.setViewModel(viewModelAutoLearningItem);
            mSpacingRow.setViewModel(viewModelAutoTranslationItem);
            mFontRow.setItem(viewModelDelayBeforeFirstForeignItem);
            mFontSizeRow.setItem(viewModelDelayBeforeSecondForeignItem);
            mLineRow.setItem(viewModelDelayBeforeWordsTranslationItem);
            mThemeRow.setViewModel(viewModelFirstForeignEnabledItem);
            mInfoIcon.setOnClickListener(viewModelOnTextToSpeechClickedAndroidViewViewOnClickListener);
            mMarginRow.setViewModel(viewModelLearnByCommandItem);
            mThemeIcon.setOnClickListener(viewModelOnSpeechRecognitionClickedAndroidViewViewOnClickListener);
            mAlignRow.setViewModel(viewModelNativeEnabledItem);
            mPauseForReadingRow.setViewModel(viewModelPauseForReadingItem);
            mBrightnessRow.setViewModel(viewModelPauseForTranslationItem);
            mSpinnerRow.setItem(viewModelReplayLearningProgramItem);
            mToggleRow.setViewModel(viewModelSecondForeignEnabledItem);
            mButtonA.setOnClickListener(viewModelOnListeningHelpClickAndroidViewViewOnClickListener);
            mButtonB.setOnClickListener(viewModelOnListeningClickedAndroidViewViewOnClickListener);
            mButtonC.setOnClickListener(viewModelOnLearningSettingsClickedAndroidViewViewOnClickListener);
            mHeaderIcon.setOnClickListener(viewModelOnGoogleSettingsClickedAndroidViewViewOnClickListener);
            mLastRow.setViewModel(viewModelWordsTranslationItem);
        }
        // Bit 27 alone gates the fixed prompt texts. They do not depend on the model, so they are
        // applied at creation and on invalidateAll, and a model swap leaves them untouched.
        if ((dirtyFlags & 0x8000000L) != 0) {
            HintBindingAdapters.setPlainTextTwoWay(this.mThemeText, PromptId.MENU_SETTINGS);
            HintBindingAdapters.setPlainTextTwoWay(this.mMarginText, PromptId.MENU_SETTINGS_GOOGLE);
            HintBindingAdapters.setPlainTextTwoWay(this.mTitleText, PromptId.ACTION_READER_SETTINGS_LEARNING_PROGRAM);
            HintBindingAdapters.setPlainTextTwoWay(this.mMarginValue, PromptId.ACTION_READER_SETTINGS_LISTENING);
            HintBindingAdapters.setPlainTextTwoWay(this.mButtonA, PromptId.MENU_SETTINGS_GOOGLE_APP);
            HintBindingAdapters.setPlainTextTwoWay(this.mButtonB, PromptId.MENU_SETTINGS_SPEECH_RECOGNITION);
            HintBindingAdapters.setPlainTextTwoWay(this.mButtonC, PromptId.MENU_SETTINGS_TEXT_TO_SPEECH);
        }
        // Each TextInputLayout and its EditText read the same observable, so they are always
        // enabled or disabled together; the same pairing holds for every hint block below.
        if ((dirtyFlags & 0xc080000L) != 0) {
            this.mFontLayout.setEnabled(ObservableValues.getBooleanValue(viewModelDelayBeforeFirstForeignEnabled));
            this.mSpinnerEdit.setEnabled(ObservableValues.getBooleanValue(viewModelDelayBeforeFirstForeignEnabled));
        }
        if ((dirtyFlags & 0xc100000L) != 0) {
            this.mFontLayout.setHint(ObservableValues.getCharSequenceValue(viewModelDelayBeforeFirstForeignHint));
            this.mSpinnerEdit.setHint(ObservableValues.getCharSequenceValue(viewModelDelayBeforeFirstForeignHint));
        }
        if ((dirtyFlags & 0xc000004L) != 0) {
            this.mFontSizeLayout.setEnabled(ObservableValues.getBooleanValue(viewModelDelayBeforeSecondForeignEnabled));
            this.mSizeEdit.setEnabled(ObservableValues.getBooleanValue(viewModelDelayBeforeSecondForeignEnabled));
        }
        if ((dirtyFlags & 0xc200000L) != 0) {
            this.mFontSizeLayout.setHint(ObservableValues.getCharSequenceValue(viewModelDelayBeforeSecondForeignHint));
            this.mSizeEdit.setHint(ObservableValues.getCharSequenceValue(viewModelDelayBeforeSecondForeignHint));
        }
        if ((dirtyFlags & 0xc800000L) != 0) {
            this.mLineLayout.setEnabled(ObservableValues.getBooleanValue(viewModelDelayBeforeWordsTranslationEnabled));
            this.mMarginEdit.setEnabled(ObservableValues.getBooleanValue(viewModelDelayBeforeWordsTranslationEnabled));
        }
        if ((dirtyFlags & 0xd000000L) != 0) {
            this.mLineLayout.setHint(ObservableValues.getCharSequenceValue(viewModelDelayBeforeWordsTranslationHint));
            this.mMarginEdit.setHint(ObservableValues.getCharSequenceValue(viewModelDelayBeforeWordsTranslationHint));
        }
        // The value is pushed into the EditText only when its own bit (0x400000) changed or when
        // bit 26 or 27 is set; a change to the hint or enabled flag alone does not rebind the
        // text.
        if ((dirtyFlags & 0xc400000L) != 0) {
            BindingAdapters.bindEditText(this.mMarginEdit, viewModelDelayBeforeWordsTranslationValue);
        }
        if ((dirtyFlags & 0xc000400L) != 0) {
            BindingAdapters.bindEditText(this.mSizeEdit, viewModelDelayBeforeSecondForeignValue);
        }
        if ((dirtyFlags & 0xc020000L) != 0) {
            this.mSpacingEdit.setEnabled(ObservableValues.getBooleanValue(viewModelReplayLearningProgramEnabled));
            this.mSpacingLayout.setEnabled(ObservableValues.getBooleanValue(viewModelReplayLearningProgramEnabled));
        }
        if ((dirtyFlags & 0xc000200L) != 0) {
            this.mSpacingEdit.setHint(ObservableValues.getCharSequenceValue(viewModelReplayLearningProgramHint));
            this.mSpacingLayout.setHint(ObservableValues.getCharSequenceValue(viewModelReplayLearningProgramHint));
        }
        if ((dirtyFlags & 0xc001000L) != 0) {
            BindingAdapters.bindEditText(this.mSpacingEdit, viewModelReplayLearningProgramValue);
        }
        if ((dirtyFlags & 0xc010000L) != 0) {
            BindingAdapters.bindEditText(this.mSpinnerEdit, viewModelDelayBeforeFirstForeignValue);
        }
        // Every included row runs its own pending bindings on every pass, whatever this binding's
        // flags were. This is how a row marked dirty through onFieldChange, or given a new item
        // above, gets updated.
        executeBindingsOn(mSpacingRow);
        executeBindingsOn(mSizeRow);
        executeBindingsOn(mMarginRow);
        executeBindingsOn(mInfoRow);
        executeBindingsOn(mPauseForReadingRow);
        executeBindingsOn(mBrightnessRow);
        executeBindingsOn(mFontRow);
        executeBindingsOn(mThemeRow);
        executeBindingsOn(mLineRow);
        executeBindingsOn(mLastRow);
        executeBindingsOn(mFontSizeRow);
        executeBindingsOn(mToggleRow);
        executeBindingsOn(mAlignRow);
        executeBindingsOn(mSpinnerRow);
    }
    // Listener Stub Implementations
    public static class HelpClickListener implements View.OnClickListener{
        /**
         * Model that the click is forwarded to. onClick calls its onListeningHelpClick with the
         * clicked view. setValue returns null for a null model, so the view receives no listener
         * instead of one without a model.
         */
        private ReaderSettings value;
        @Override
        public void onClick(View view) {
            this.value.onListeningHelpClick(view);
        }

        public LessonSettingsBinding2.HelpClickListener setValue(ReaderSettings value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks to the model's onListeningClicked. It is attached to mButtonB, and setValue
     * returns null when the model is null.
     */
    public static class ListeningClickListener implements View.OnClickListener{
        private ReaderSettings value;
        @Override
        public void onClick(View view) {
            this.value.onListeningClicked(view);
        }

        public LessonSettingsBinding2.ListeningClickListener setValue(ReaderSettings value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks to the model's onLearningSettingsClicked. It is attached to mButtonC, and
     * setValue returns null when the model is null.
     */
    public static class LearningSettingsClickListener implements View.OnClickListener{
        private ReaderSettings value;
        @Override
        public void onClick(View view) {
            this.value.onLearningSettingsClicked(view);
        }

        public LessonSettingsBinding2.LearningSettingsClickListener setValue(ReaderSettings value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks to the model's onGoogleAppSettingsClicked. It is attached to mHeaderIcon,
     * and setValue returns null when the model is null.
     */
    public static class GoogleSettingsClickListener implements View.OnClickListener{
        private ReaderSettings value;
        @Override
        public void onClick(View view) {
            this.value.onGoogleAppSettingsClicked(view);
        }

        public LessonSettingsBinding2.GoogleSettingsClickListener setValue(ReaderSettings value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks to the model's onTextToSpeechClicked. It is attached to mInfoIcon, and
     * setValue returns null when the model is null.
     */
    public static class TextToSpeechClickListener implements View.OnClickListener{
        private ReaderSettings value;
        @Override
        public void onClick(View view) {
            this.value.onTextToSpeechClicked(view);
        }

        public LessonSettingsBinding2.TextToSpeechClickListener setValue(ReaderSettings value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks to the model's onSpeechRecognitionClicked. It is attached to mThemeIcon, and
     * setValue returns null when the model is null.
     */
    public static class SpeechRecognitionClickListener implements View.OnClickListener{
        private ReaderSettings value;
        @Override
        public void onClick(View view) {
            this.value.onSpeechRecognitionClicked(view);
        }

        public LessonSettingsBinding2.SpeechRecognitionClickListener setValue(ReaderSettings value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}

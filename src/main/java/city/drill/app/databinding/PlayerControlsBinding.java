/*
 * Binds a row of player controls to three presenters: a lesson model, a hint presenter and a timer
 * presenter. Each setter sets its own dirty bit and requests a rebind, and each observable the
 * pass registers reports changes through onFieldChange, which sets one lower bit per observable.
 * executeBindings takes and clears the bits under the lock, then recomputes only the values whose
 * mask matches. Button clicks reach the lesson model through two cached listener objects that are
 * re-pointed at the current model on each rebuild. An invalidateAll call sets a bit that every
 * mask contains, so the next pass refreshes every view.
 */
package city.drill.app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.Dimen;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.binding.ViewBindings;
import city.drill.app.actions.PromptId;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;
import city.drill.app.ui.widget.CombinedArcView;

import java.util.List;

public class PlayerControlsBinding extends ToolbarActionsBinding  {

    /**
     * No included layouts and no id-only views are declared, so mapBindings fills the slots only
     * from the layout's binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final ImageView icon;
    private final CombinedArcView arcView;
    private final ImageView badgeIcon;
    private final TextView titleText2;
    private final View overlay;
    // listeners
    private PlayerControlsBinding.RewindClickListener mRewindClickListener;
    private PlayerControlsBinding.ForwardClickListener mForwardClickListener;

    /**
     * Views from all roots are mapped into 10 slots, and the first root becomes the binding's root
     * view.
     */
    public PlayerControlsBinding(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The field count of 9 matches the local ids 0 to 8 that onFieldChange handles and that
     * executeBindings passes to updateRegistration.
     */
    private PlayerControlsBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 9
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[6]
            , (Space) bindings[0]
            , (View) bindings[9]
            , (TextView) bindings[8]
            );
        // Each captured view's binding tag is cleared once it has been found, so the tags no
        // longer affect those views.
        this.backButton.setTag(null);
        this.helpButton.setTag(null);
        this.spacer.setTag(null);
        this.divider.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.arcView = (CombinedArcView) bindings[2];
        this.arcView.setTag(null);
        this.badgeIcon = (ImageView) bindings[3];
        this.badgeIcon.setTag(null);
        this.titleText2 = (TextView) bindings[4];
        this.titleText2.setTag(null);
        this.overlay = (View) bindings[5];
        this.overlay.setTag(null);
        this.titleText.setTag(null);
        // setRootTag links the roots to this binding, and invalidateAll then schedules the first
        // full pass. That call replaces the all-ones initial flag value with the single
        // full-rebind bit.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The value is assigned rather than ORed, because 0x1000 is part of every mask in
     * executeBindings. Example: the click section tests 0x1200, and 0x1000 & 0x1200 is not zero,
     * so the listeners are rebuilt.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flags are checked, because it has no nested bindings.
     */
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
     * Bit 0x200 is in the masks 0x1200, 0x1204, 0x1208, 0x1240 and 0x1300, so a new lesson model
     * rebuilds the click listeners and re-reads and re-registers each of its four observables.
     */
    @Override
    public void setLessonViewModel(LessonViewModel lessonViewModel) {
        this.mLessonViewModel = lessonViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingIds.presenter);
        super.requestRebind();
    }
    /**
     * Bit 0x400 is in 0x1401 and 0x1410, so a new hint presenter recomputes the translation Z of
     * both buttons from tutorialPaused and hintLoading.
     */
    @Override
    public void setViewModel(HintPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    /**
     * Bit 0x800 is in 0x1802, 0x1820 and 0x1880, so a new timer presenter re-reads its arc items,
     * subtitle and clock flag.
     */
    @Override
    public void setTimerPresenter(LessonTimerPresenter timerViewModel) {
        this.mTimerViewModel = timerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BindingIds.timerViewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the first argument that executeBindings gave to updateRegistration for that
     * observable, and id n sets bit 1 << n. Example: the timer subtitle is registered as 5, so its
     * change sets 0x20, which falls inside the mask 0x1820 that rebinds titleText2.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTutorialPaused((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeTimerViewModelArcItems((ObservableValue<List<CombinedArcView.ArcSegment>>) object, fieldId);
            case 2 :
                return onChangeLessonViewModelIsLockedState((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeLessonViewModelHintRelay((StringObservable) object, fieldId);
            case 4 :
                return onChangeViewModelHintLoading((BooleanObservable) object, fieldId);
            case 5 :
                return onChangeTimerViewModelSubtitle((StringObservable) object, fieldId);
            case 6 :
                return onChangeLessonViewModelIsCloseEnabled((BooleanObservable) object, fieldId);
            case 7 :
                return onChangeTimerViewModelClockEnabled((BooleanObservable) object, fieldId);
            case 8 :
                return onChangeLessonViewModelIsEnabled((BooleanObservable) object, fieldId);
        }
        return false;
    }
    /**
     * A true result makes the library schedule a rebind. Notifications with any field id other
     * than BindingIds.all are ignored and leave the flags unchanged.
     */
    private boolean onChangeViewModelTutorialPaused(BooleanObservable viewModelTutorialPaused, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerViewModelArcItems(ObservableValue<List<CombinedArcView.ArcSegment>> timerViewModelArcItems, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonViewModelIsLockedState(BooleanObservable lessonViewModelIsLockedState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonViewModelHintRelay(StringObservable lessonViewModelHintRelay, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintLoading(BooleanObservable viewModelHintLoading, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerViewModelSubtitle(StringObservable timerViewModelSubtitle, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonViewModelIsCloseEnabled(BooleanObservable lessonViewModelIsCloseEnabled, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerViewModelClockEnabled(BooleanObservable timerViewModelClockEnabled, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonViewModelIsEnabled(BooleanObservable lessonViewModelIsEnabled, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock, so a change that arrives during the pass
     * sets fresh bits and causes a later pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The presenters are read once into locals, so every section of this pass works from the
        // same three references even if a setter runs in the meantime.
        LessonViewModel lessonViewModel = mLessonViewModel;
        HintPresenter viewModel = mViewModel;
        LessonTimerPresenter timerViewModel = mTimerViewModel;
        BooleanObservable timerViewModelClockEnabled = null;
        PlayerControlsBinding.RewindClickListener rewindClickListener;
        PlayerControlsBinding.ForwardClickListener forwardClickListener;
        BooleanObservable lessonViewModelIsLockedState;
        BooleanObservable lessonViewModelIsCloseEnabled;
        PromptId helpButtonTooltip;
        BooleanObservable lessonViewModelIsEnabled;
        StringObservable lessonViewModelHintRelay;

        // 0x134c combines the full bit 0x1000, the lesson model bit 0x200 and the observable bits
        // 0x4, 0x8, 0x40 and 0x100, so any change on the lesson side enters this block.
        if ((dirtyFlags & 0x134cL) != 0) {
            // Listeners are rebuilt only when the whole model changes or on a full pass. With a
            // null model both become null, and applying them later removes click handling from
            // both buttons.
            if ((dirtyFlags & 0x1200L) != 0 && lessonViewModel != null) {
                PlayerControlsBinding.RewindClickListener rewindListener = mRewindClickListener;
                if (rewindListener == null) {
                    rewindListener = new PlayerControlsBinding.RewindClickListener();
                    mRewindClickListener = rewindListener;
                }
                rewindClickListener = rewindListener.withItem(lessonViewModel);
                PlayerControlsBinding.ForwardClickListener forwardListener = mForwardClickListener;
                if (forwardListener == null) {
                    forwardListener = new PlayerControlsBinding.ForwardClickListener();
                    mForwardClickListener = forwardListener;
                }
                forwardClickListener = forwardListener.withItem(lessonViewModel);
            } else {
                rewindClickListener = null;
                forwardClickListener = null;
            }
            if ((dirtyFlags & 0x1204L) != 0) {
                if (lessonViewModel != null) {
                    lessonViewModelIsLockedState = lessonViewModel.isLockedState;
                } else {
                    lessonViewModelIsLockedState = null;
                }
                // A null argument unregisters whatever observable was held under id 2 before, so a
                // removed model stops sending change callbacks.
                updateRegistration(2, lessonViewModelIsLockedState);
            } else {
                lessonViewModelIsLockedState = null;
            }
            if ((dirtyFlags & 0x1208L) != 0) {
                if (lessonViewModel != null) {
                    lessonViewModelHintRelay = lessonViewModel.hintRelay;
                } else {
                    lessonViewModelHintRelay = null;
                }
                updateRegistration(3, lessonViewModelHintRelay);
            } else {
                lessonViewModelHintRelay = null;
            }
            long closeEnabledFlags = dirtyFlags & 0x1240L;
            if (closeEnabledFlags != 0) {
                if (lessonViewModel != null) {
                    lessonViewModelIsCloseEnabled = lessonViewModel.isCloseEnabled;
                } else {
                    lessonViewModelIsCloseEnabled = null;
                }
                updateRegistration(6, lessonViewModelIsCloseEnabled);
                // safeUnbox turns a missing observable or value into false. Example: with a null
                // lesson model, lessonViewModelIsCloseEnabled is null, closeEnabled is false, and
                // the help button gets the PLAY tooltip.
                boolean closeEnabled = ViewDataBinding.safeUnbox(lessonViewModelIsCloseEnabled != null ? lessonViewModelIsCloseEnabled.get() : null);
                if (closeEnabledFlags != 0) {
                    dirtyFlags |= closeEnabled ? 65536L : 32768L;
                }
                // the help button's tooltip follows the pause/play state
                if (closeEnabled) {
                    helpButtonTooltip = PromptId.ACTION_WATCH_BUTTON_PAUSE_TOOLTIP;
                } else {
                    helpButtonTooltip = PromptId.ACTION_WATCH_BUTTON_PLAY_TOOLTIP;
                }
            } else {
                lessonViewModelIsCloseEnabled = null;
                helpButtonTooltip = null;
            }
            if ((dirtyFlags & 0x1300L) != 0) {
                if (lessonViewModel != null) {
                    lessonViewModelIsEnabled = lessonViewModel.isEnabled;
                } else {
                    lessonViewModelIsEnabled = null;
                }
                updateRegistration(8, lessonViewModelIsEnabled);
            } else {
                lessonViewModelIsEnabled = null;
            }
        } else {
            // These nulls never reach a view, because every update below that uses them is guarded
            // by a mask contained in 0x134c, which was zero here.
            lessonViewModelIsEnabled = null;
            rewindClickListener = null;
            forwardClickListener = null;
            lessonViewModelIsLockedState = null;
            lessonViewModelHintRelay = null;
            lessonViewModelIsCloseEnabled = null;
            helpButtonTooltip = null;
        }

        // The help button's Z follows tutorialPaused and the back button's Z follows hintLoading.
        // Each uses the above-hint dimension when its flag is true and the none dimension
        // otherwise.
        float helpButtonTranslationZ;
        float backButtonTranslationZ;
        // 0x1411 is the full bit, the hint presenter bit 0x400, and the observable bits 0x1 for
        // tutorialPaused and 0x10 for hintLoading.
        if ((dirtyFlags & 0x1411L) != 0) {
            long tutorialPausedFlags = dirtyFlags & 0x1401L;
            if (tutorialPausedFlags != 0) {
                ObservableValue viewModelTutorialPaused;
                if (viewModel != null) {
                    viewModelTutorialPaused = viewModel.tutorialPaused;
                } else {
                    viewModelTutorialPaused = null;
                }
                updateRegistration(0, viewModelTutorialPaused);
                // A null presenter or value unboxes to false, which selects
                // Dimen.hint_translation_none. getDimension returns the value in pixels, as
                // setTranslationZ needs.
                boolean tutorialPaused = ViewDataBinding.safeUnbox(viewModelTutorialPaused != null ? (Boolean) viewModelTutorialPaused.get() : null);
                if (tutorialPausedFlags != 0) {
                    dirtyFlags |= tutorialPaused ? 16384L : 8192L;
                }
                Resources resources;
                int dimenId;
                if (tutorialPaused) {
                    resources = this.helpButton.getResources();
                    dimenId = Dimen.hint_translation_above_hint;
                } else {
                    resources = this.helpButton.getResources();
                    dimenId = Dimen.hint_translation_none;
                }
                helpButtonTranslationZ = resources.getDimension(dimenId);
            } else {
                // The 0.0 default is harmless, because setTranslationZ on the help button is
                // guarded by the same mask 0x1401.
                helpButtonTranslationZ = 0.0F;
            }
            long hintLoadingFlags = dirtyFlags & 0x1410L;
            if (hintLoadingFlags != 0) {
                ObservableValue viewModelHintLoading;
                if (viewModel != null) {
                    viewModelHintLoading = viewModel.hintLoading;
                } else {
                    viewModelHintLoading = null;
                }
                updateRegistration(4, viewModelHintLoading);
                boolean hintLoading = ViewDataBinding.safeUnbox(viewModelHintLoading != null ? (Boolean) viewModelHintLoading.get() : null);
                if (hintLoadingFlags != 0) {
                    dirtyFlags |= hintLoading ? 262144L : 131072L;
                }
                Resources resources;
                int dimenId;
                if (hintLoading) {
                    resources = this.backButton.getResources();
                    dimenId = Dimen.hint_translation_above_hint;
                } else {
                    resources = this.backButton.getResources();
                    dimenId = Dimen.hint_translation_none;
                }
                backButtonTranslationZ = resources.getDimension(dimenId);
            } else {
                backButtonTranslationZ = 0.0F;
            }
        } else {
            backButtonTranslationZ = 0.0F;
            helpButtonTranslationZ = 0.0F;
        }

        // 0x18a2 is the full bit, the timer bit 0x800, and the observable bits 0x2, 0x20 and 0x80
        // for arc items, subtitle and clock flag.
        ObservableValue<List<CombinedArcView.ArcSegment>> timerViewModelArcItems;
        StringObservable timerViewModelSubtitle;
        if ((dirtyFlags & 0x18a2L) != 0) {
            if ((dirtyFlags & 0x1802L) != 0) {
                if (timerViewModel != null) {
                    timerViewModelArcItems = timerViewModel.arcItems;
                } else {
                    timerViewModelArcItems = null;
                }
                updateRegistration(1, timerViewModelArcItems);
            } else {
                timerViewModelArcItems = null;
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                if (timerViewModel != null) {
                    timerViewModelSubtitle = timerViewModel.subtitle;
                } else {
                    timerViewModelSubtitle = null;
                }
                updateRegistration(5, timerViewModelSubtitle);
            } else {
                timerViewModelSubtitle = null;
            }
            // This branch has no else; timerViewModelClockEnabled is initialised to null where it
            // is declared, so the overlay update never reads an unassigned variable.
            if ((dirtyFlags & 0x1880L) != 0) {
                if (timerViewModel != null) {
                    timerViewModelClockEnabled = timerViewModel.clockEnabled;
                } else {
                    timerViewModelClockEnabled = null;
                }
                updateRegistration(7, timerViewModelClockEnabled);
            }
        } else {
            timerViewModelArcItems = null;
            timerViewModelSubtitle = null;
        }

        // Only a full pass sets the back button's content description and text, because they come
        // from a fixed prompt rather than from any presenter.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.backButton.setContentDescription(NullableStrings.toDisplayString(PromptId.ACTION_SPEAK_BUTTON_QUESTION_TOOLTIP));
            }
            ViewBindings.setTextCompat(this.backButton, NullableStrings.toDisplayString(PromptId.ACTION_SPEAK_BUTTON_QUESTION_TOOLTIP));
        }
        // Both listeners are applied together. A null model leaves both null, so neither button
        // responds to clicks until a model is set.
        if ((dirtyFlags & 0x1200L) != 0) {
            this.backButton.setOnClickListener(rewindClickListener);
            this.helpButton.setOnClickListener(forwardClickListener);
        }
        if ((dirtyFlags & 0x1204L) != 0) {
            BindingAdapters.bindEnabled(this.backButton, lessonViewModelIsLockedState);
        }
        // setTranslationZ exists only from API 21, so on older builds the computed value is
        // dropped.
        if ((dirtyFlags & 0x1410L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.backButton.setTranslationZ(backButtonTranslationZ);
        }
        if ((dirtyFlags & 0x1240L) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                // setActivated needs API 11. The activated state mirrors isCloseEnabled, the same
                // flag that chose the tooltip.
                this.helpButton.setActivated(ObservableValues.getBooleanValue(lessonViewModelIsCloseEnabled));
            }
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.helpButton.setContentDescription(NullableStrings.toDisplayString(helpButtonTooltip));
            }
            ViewBindings.setTextCompat(this.helpButton, NullableStrings.toDisplayString(helpButtonTooltip));
        }
        if ((dirtyFlags & 0x1300L) != 0) {
            BindingAdapters.bindEnabled(this.helpButton, lessonViewModelIsEnabled);
        }
        if ((dirtyFlags & 0x1401L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.helpButton.setTranslationZ(helpButtonTranslationZ);
        }
        // The arc view receives the observable itself rather than its value, and
        // HintBindingAdapters.bindArcItems reads it.
        if ((dirtyFlags & 0x1802L) != 0) {
            HintBindingAdapters.bindArcItems(this.arcView, timerViewModelArcItems);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            BindingAdapters.bindText(this.titleText2, timerViewModelSubtitle);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            this.overlay.setEnabled(ObservableValues.getBooleanValue(timerViewModelClockEnabled));
        }
        if ((dirtyFlags & 0x1208L) != 0) {
            // The toolbar title text shows the lesson model's hintRelay string.
            TextViewBindingAdapter.setText(this.titleText, ObservableValues.getStringValue(lessonViewModelHintRelay));
        }
    }

    /**
     * withItem returns null for a null model, so the binding installs no listener rather than one
     * that calls into nothing. A click calls onStartClicked on the held lesson model.
     */
    public static class RewindClickListener implements View.OnClickListener{
        private LessonViewModel value;
        public PlayerControlsBinding.RewindClickListener withItem(LessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onStartClicked(arg0);
        }
    }public static class ForwardClickListener implements View.OnClickListener{
        private LessonViewModel value;
        /**
         * Same pattern as the rewind listener, but a click calls onMuteClicked on the held lesson
         * model.
         */
        public PlayerControlsBinding.ForwardClickListener withItem(LessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onMuteClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

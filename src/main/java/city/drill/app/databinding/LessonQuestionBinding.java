/*
 * Shows or hides groups of hint views in a lesson question layout according to a HintPresenter.
 * setViewModel stores the presenter and requests a rebind. executeBindings asks the presenter for
 * one visibility observable per HintTarget (word translation, listen answer, right disagree,
 * prompt, know) plus its hintsVisible observable. It registers each one as a local field and binds
 * it to the visibility of its views. When one of them changes, onFieldChange sets that
 * observable's dirty bit, and the next pass touches only its views. The hint texts come from fixed
 * PromptId values and are set once per full invalidation.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.BR;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.actions.PromptId;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.hint.set.HintTarget;

public class LessonQuestionBinding extends SpacedItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * These views are held only in this class; the other bound views are fields of
     * SpacedItemBinding.
     */
    private final TextView knowText;
    private final TextView rightDisagreeText;
    private final TextView promptText;
    private final FrameLayout listenAnswerLayout;
    private final TextView listenAnswerText;
    private final FrameLayout knowLayout;
    /**
     * Bits 0x1 to 0x20 are the six observables in local-field order: word translation, listen
     * answer, hintsVisible, right disagree, prompt, know. 0x40 marks a new presenter and 0x80 full
     * invalidation. The field starts with all bits set until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public LessonQuestionBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots) {
        // The layout has more than one root view. mapBindings collects its 17 bound views by index
        // across all of the roots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 17, sIncludes, sViewsWithIds));
    }

    private LessonQuestionBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 6 is the number of observable local fields. The slots passed up are the views that
        // SpacedItemBinding declares, in its parameter order.
        super(bindingComponent, roots[0], 6
              , (ImageView) bindings[5]
              , (Space) bindings[4]
              , (FrameLayout) bindings[8]
              , (ImageView) bindings[14]
              , (ImageView) bindings[11]
              , (ImageView) bindings[1]
              , (View) bindings[0]
              , (Space) bindings[15]
              , (Space) bindings[12]
              , (TextView) bindings[3]
              , (Space) bindings[2]
            );
        this.leftIcon.setTag(null);
        this.leftSpacer.setTag(null);
        this.container.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.divider.setTag(null);
        this.knowText = (TextView) bindings[10];
        this.knowText.setTag(null);
        this.rightDisagreeText = (TextView) bindings[13];
        this.rightDisagreeText.setTag(null);
        this.promptText = (TextView) bindings[16];
        this.promptText.setTag(null);
        this.listenAnswerLayout = (FrameLayout) bindings[6];
        this.listenAnswerLayout.setTag(null);
        this.listenAnswerText = (TextView) bindings[7];
        this.listenAnswerText.setTag(null);
        this.knowLayout = (FrameLayout) bindings[9];
        this.knowLayout.setTag(null);
        this.startSpacer.setTag(null);
        this.endSpacer.setTag(null);
        this.titleView.setTag(null);
        this.bottomSpacer.setTag(null);
        // Tags every root view, tying all of them to this binding.
        setRootTag(roots);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // 128 is 0x80, the full-invalidation bit. Every section mask below contains 0x80,
                // so one pass refetches every observable, rebinds every visibility and sets the
                // hint texts.
                mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each id matches an updateRegistration call in executeBindings. Each handler marks only
        // its own bit; for example, a change in the know state (id 5, bit 0x20) refreshes only the
        // know views.
        switch (localFieldId) {
            case 0 :
                return onChangeWordTranslationState((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeListenAnswerState((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeOptionState((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeRightDisagreeState((BooleanObservable) object, fieldId);
            case 4 :
                return onChangePromptState((BooleanObservable) object, fieldId);
            case 5 :
                return onChangeKnowState((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWordTranslationState(BooleanObservable WordTranslationState, int fieldId) {
        // Only a BR.all notification marks the state dirty and returns true. Any other property id
        // is ignored and causes no rebind; the same holds for all six handlers.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListenAnswerState(BooleanObservable ListenAnswerState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOptionState(BooleanObservable OptionState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightDisagreeState(BooleanObservable RightDisagreeState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePromptState(BooleanObservable PromptState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKnowState(BooleanObservable KnowState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(HintPresenter ViewModel) {
        // mViewModel is declared in SpacedItemBinding. Every fetch mask includes 0x40, so setting
        // a presenter refetches all six observables.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock. Changes that arrive during
            // the pass set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HintPresenter viewModel = this.mViewModel;
        BooleanObservable wordTranslationStateViewModelGetHintVisibleBindingWordTranslation5 = null;
        BooleanObservable listenAnswerStateViewModelGetHintVisibleBindingListenAnswerButton3 = null;
        BooleanObservable optionStateViewModelHintsVisible7 = null;
        BooleanObservable rightDisagreeStateViewModelGetHintVisibleBindingRightDisagreeButton12 = null;
        BooleanObservable promptStateViewModelGetHintVisibleBindingPromptButton11 = null;
        BooleanObservable knowStateViewModelGetHintVisibleBindingKnowButton16 = null;

        // 0xff is the union of all bits. For example, the mask 0xc1 = 0x80 | 0x40 | 0x1, so the
        // word translation observable is refetched on full invalidation, on a new presenter, or
        // when it changes itself.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {
                // With a null presenter every observable stays null. updateRegistration then drops
                // the earlier registration, and bindVisibility receives null.
                if (viewModel != null) {
                    // The getter is called again on every refresh. If it returns a different
                    // object, the registration for field 0 moves to that object.
                    wordTranslationStateViewModelGetHintVisibleBindingWordTranslation5 = viewModel.getHintVisibleBinding(HintTarget.WORD_TRANSLATION);
                }
                updateRegistration(0, wordTranslationStateViewModelGetHintVisibleBindingWordTranslation5);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    listenAnswerStateViewModelGetHintVisibleBindingListenAnswerButton3 = viewModel.getHintVisibleBinding(HintTarget.LISTEN_ANSWER_BUTTON);
                }
                updateRegistration(1, listenAnswerStateViewModelGetHintVisibleBindingListenAnswerButton3);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // hintsVisible is read as a field rather than through getHintVisibleBinding.
                    optionStateViewModelHintsVisible7 = viewModel.hintsVisible;
                }
                updateRegistration(2, optionStateViewModelHintsVisible7);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    rightDisagreeStateViewModelGetHintVisibleBindingRightDisagreeButton12 = viewModel.getHintVisibleBinding(HintTarget.RIGHT_DISAGREE_BUTTON);
                }
                updateRegistration(3, rightDisagreeStateViewModelGetHintVisibleBindingRightDisagreeButton12);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    promptStateViewModelGetHintVisibleBindingPromptButton11 = viewModel.getHintVisibleBinding(HintTarget.PROMPT_BUTTON);
                }
                updateRegistration(4, promptStateViewModelGetHintVisibleBindingPromptButton11);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    knowStateViewModelGetHintVisibleBindingKnowButton16 = viewModel.getHintVisibleBinding(HintTarget.KNOW_BUTTON);
                }
                updateRegistration(5, knowStateViewModelGetHintVisibleBindingKnowButton16);
            }
        }

        // Each visibility block reuses the mask of its fetch block, so views are rebound only when
        // their observable was reread in this pass. For example, with only 0x2 set, only the 0xc2
        // block matches: the left icon, left spacer and listen-answer layout are updated and
        // nothing else.
        if ((dirtyFlags & 0xc2L) != 0) {

            city.drill.app.binding.BindingAdapters.bindVisibility(this.leftIcon, listenAnswerStateViewModelGetHintVisibleBindingListenAnswerButton3);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.leftSpacer, listenAnswerStateViewModelGetHintVisibleBindingListenAnswerButton3);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.listenAnswerLayout, listenAnswerStateViewModelGetHintVisibleBindingListenAnswerButton3);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The know state controls the container's visibility as well as the know layout's.
            city.drill.app.binding.BindingAdapters.bindVisibility(this.container, knowStateViewModelGetHintVisibleBindingKnowButton16);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.knowLayout, knowStateViewModelGetHintVisibleBindingKnowButton16);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            city.drill.app.binding.BindingAdapters.bindVisibility(this.firstIcon, promptStateViewModelGetHintVisibleBindingPromptButton11);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.promptText, promptStateViewModelGetHintVisibleBindingPromptButton11);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.startSpacer, promptStateViewModelGetHintVisibleBindingPromptButton11);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            city.drill.app.binding.BindingAdapters.bindVisibility(this.secondIcon, rightDisagreeStateViewModelGetHintVisibleBindingRightDisagreeButton12);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.rightDisagreeText, rightDisagreeStateViewModelGetHintVisibleBindingRightDisagreeButton12);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.endSpacer, rightDisagreeStateViewModelGetHintVisibleBindingRightDisagreeButton12);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            city.drill.app.binding.BindingAdapters.bindVisibility(this.thirdIcon, wordTranslationStateViewModelGetHintVisibleBindingWordTranslation5);
            // titleView's visibility follows the word translation state, while its text is set
            // from HINT_WORD_TRANSLATION below.
            city.drill.app.binding.BindingAdapters.bindVisibility(this.titleView, wordTranslationStateViewModelGetHintVisibleBindingWordTranslation5);
            city.drill.app.binding.BindingAdapters.bindVisibility(this.bottomSpacer, wordTranslationStateViewModelGetHintVisibleBindingWordTranslation5);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            city.drill.app.binding.BindingAdapters.bindVisibility(this.divider, optionStateViewModelHintsVisible7);
        }
        // The hint texts depend only on constant PromptId values, not on the presenter. They are
        // therefore set only on full invalidation (0x80) and not when setViewModel sets 0x40.
        if ((dirtyFlags & 0x80L) != 0) {

            city.drill.app.binding.HintBindingAdapters.bindHint(this.knowText, PromptId.HINT_KNOW_BUTTON);
            city.drill.app.binding.HintBindingAdapters.bindHint(this.rightDisagreeText, PromptId.HINT_RIGHT_DISAGREE_BUTTON);
            city.drill.app.binding.HintBindingAdapters.bindHint(this.promptText, PromptId.HINT_PROMPT);
            city.drill.app.binding.HintBindingAdapters.bindHint(this.listenAnswerText, PromptId.HINT_LISTEN_ANSWER_BUTTON);
            city.drill.app.binding.HintBindingAdapters.bindHint(this.titleView, PromptId.HINT_WORD_TRANSLATION);
        }
    }
}

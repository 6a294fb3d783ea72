/*
 * Binds a search and recognition bar spread over several root views: back, clear and search icons,
 * a query and a reply input, and two included listening item bindings. Two models feed it: the
 * session model supplies most observables and both recognition handlers, while the hint presenter
 * supplies only the flag that sets the back button's elevation. Setters and eleven observed fields
 * each OR a bit into dirtyFlags; executeBindings takes a snapshot, reads and re-registers only the
 * observables whose bits are set, derives extra bits for the query input's visibility chain, and
 * then updates each view under its own mask.
 */
package city.drill.app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.Dimen;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.player.TranslationViewModel;
import city.drill.app.lesson.presenter3.LessonViewModel;

public class RecognitionResultBinding extends SearchBarBinding2  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    static {
        // Slots 1 and 2 each include view_common_listening2, stored at 8 and 9; VIEW_IDS is null,
        // so no view is looked up by id and all ten slots come from the bound layout and its
        // includes.
        INCLUDES = new ViewDataBinding.IncludedLayouts(10);
        INCLUDES.setIncludes(1, new String[] {"view_common_listening2"}, new int[] {8}, new int[] {LayoutIds.view_common_listening2});
        INCLUDES.setIncludes(2, new String[] {"view_common_listening2"}, new int[] {9}, new int[] {LayoutIds.view_common_listening2});
        VIEW_IDS = null;
    }
    private final ItemBinding3 includedListening1;
    private final ItemBinding3 includedListening2;
    /**
     * Created once and re-pointed at the current recognition handler on each pass that rebinds the
     * back button's click.
     */
    private ClickListener clickListener;

    // Bits 0-10 follow the observed fields, 0x800 marks a new session model.
    private long dirtyFlags = -1L;

    public RecognitionResultBinding(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 10, INCLUDES, VIEW_IDS));
    }

    private RecognitionResultBinding(final DataBindingComponent bindingComponent, final View[] roots, final Object[] bindings) {
        // roots[0] becomes the root passed to the superclass while mapBindings walks all roots; 11
        // is the number of observed local fields, ids 0 to 10.
        super(bindingComponent, roots[0], 11
                , (ImageButton) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (View) bindings[0]
                , (EditText) bindings[4]
                , (EditText) bindings[3]
                , (ConstraintLayout) bindings[2]
                );
        this.backButton.setTag(null);
        this.clearIcon.setTag(null);
        this.searchIcon.setTag(null);
        this.searchContainer.setTag(null);
        this.separator.setTag(null);
        this.includedListening1 = (ItemBinding3) bindings[8];
        setContainedBinding(this.includedListening1);
        this.includedListening2 = (ItemBinding3) bindings[9];
        setContainedBinding(this.includedListening2);
        this.queryInput.setTag(null);
        this.replyInput.setTag(null);
        this.footerLayout.setTag(null);
        // Every root is tagged, not only the first, so each one leads back to this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if own bits are set or either included listening binding has work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedListening1.hasPendingBindings()) {
            return true;
        }
        if (includedListening2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2000 is the full-rebind bit; it is in every mask tested against the snapshot, and
            // it reaches the derived 0x4000 and 0x80000 checks through the answering step.
            dirtyFlags = 8192;
        }
        includedListening1.invalidateAll();
        includedListening2.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int i1) {
        // Local field n maps to bit 1 << n: 0 isReviewing, 1 listenVisible, 2 sequenceTriggerB, 3
        // hintFlagThree, 4 resultValue, 5 isRecordingHandled, 6 listenEnabled, 7 isEditRequested,
        // 8 isBlocked, 9 sequenceTriggerA, 10 isAnswering; use the registrations in
        // executeBindings, not the handler names, to tell which is which.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((city.drill.app.binding.BooleanObservable) observable, i1);
            case 1 :
                return onChangeResult((city.drill.app.binding.BooleanObservable) observable, i1);
            case 2 :
                return onChangeText((city.drill.app.binding.CharSequenceObservable) observable, i1);
            case 3 :
                return onChangeShowOptions((city.drill.app.binding.BooleanObservable) observable, i1);
            case 4 :
                return onChangeEnabled((city.drill.app.binding.BooleanObservable) observable, i1);
            case 5 :
                return onChangeSelected((city.drill.app.binding.BooleanObservable) observable, i1);
            case 6 :
                return onChangeHint((city.drill.app.binding.BooleanObservable) observable, i1);
            case 7 :
                return onChangeVisibility((city.drill.app.binding.BooleanObservable) observable, i1);
            case 8 :
                return onChangeEditable((city.drill.app.binding.BooleanObservable) observable, i1);
            case 9 :
                return onChangeFeedback((city.drill.app.binding.CharSequenceObservable) observable, i1);
            case 10 :
                return onChangeCount((city.drill.app.binding.BooleanObservable) observable, i1);
        }
        return false;
    }
    private boolean onChangeShowOptions(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Like each onChange handler here, it marks its bit only for a whole-object change and
        // returns false otherwise; bit 0x8 reaches only the 0x3008 mask, so just the back button's
        // elevation is recomputed.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeEditable(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x100 reaches only the 0x2900 mask, so a change re-reads isBlocked and updates the
        // clear icon's visibility.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 256;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeTitle(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x1 reaches the 0x2801 mask: isReviewing is re-read and the search icon's visibility
        // updated.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeHint(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x40 re-reads the recognition handler (0x2842) and refreshes the back button's
        // enabled state (0x2840).
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 64;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeResult(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x2 re-reads the recognition handler (0x2842) and refreshes the back button's
        // visibility (0x2802).
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeVisibility(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x80 falls in 0x2ca0, so the whole query-input visibility chain is recomputed.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 128;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeFeedback(city.drill.app.binding.CharSequenceObservable ObservableValue, int fieldId) {
        // Bit 0x200 reaches 0x2a00 and rebinds the query input's text.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 512;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeText(city.drill.app.binding.CharSequenceObservable ObservableValue, int fieldId) {
        // Bit 0x4 reaches 0x2804 and rebinds the reply input's text.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeEnabled(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x10 reaches 0x2810 and rebinds the reply input's visibility from resultValue.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 16;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeCount(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x400 falls in 0x2ca0 and re-evaluates isAnswering and the query input's visibility.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 1024;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeSelected(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Bit 0x20 also falls in 0x2ca0, so a change restarts the visibility chain from
        // isAnswering.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 32;
            }
            return true;
        }
        else {
            return false;
        }
    }

    /** The hint presenter; bit 0x1000 re-reads its hint flag. */
    @Override
    public void setProgressModel(HintPresenter Val) {
        this.progressModel = Val;
        synchronized (this) {
            // 0x1000 & 0x2ff7 = 0, so a new hint presenter touches no session observable.
            dirtyFlags |= 4096;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setSessionModel(LessonViewModel Val) {
        this.sessionModel = Val;
        synchronized (this) {
            // 0x800 is in every session mask but not in 0x3008 or 0x2000: 0x800 & 0x2ff7 re-reads
            // all session observables while the elevation and editor hint stay as they are.
            dirtyFlags |= 2048;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Working on a local copy lets the pass OR in derived bits 0x4000 to 0x80000 without them
        // ever reaching the field.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LessonViewModel sessionModel = this.sessionModel;
        HintPresenter progressModel = this.progressModel;
        // Stays false unless the answering chain is dirty, which also keeps the query input's
        // visibility unwritten.
        boolean notAnswering = false;
        BooleanObservable isReviewing = null;
        CharSequenceObservable sequenceTriggerB = null;
        TranslationViewModel footerRecognitionHandler = null;
        BooleanObservable resultValue = null;
        TranslationViewModel recognitionHandler = null;
        BooleanObservable listenVisible = null;
        ClickListener recognitionHandlerClickListener = null;
        BooleanObservable listenEnabled = null;
        BooleanObservable isBlocked = null;
        CharSequenceObservable sequenceTriggerA = null;

        // 0x2ff7 is every session-side bit: all field bits except 0x8, plus 0x800 and 0x2000; it
        // leaves out only the hint presenter's 0x8 and 0x1000.
        if((dirtyFlags & 0x2ff7L) != 0) {
                if((dirtyFlags & 0x2801L) != 0) {
                        if (sessionModel != null) {
                            isReviewing = sessionModel.isReviewing;
                        }
                    // Moves field 0 onto the current session's observable, or unregisters it when
                    // there is no session.
                    updateRegistration(0, isReviewing);
                }
                if((dirtyFlags & 0x2804L) != 0) {
                        if (sessionModel != null) {
                            sequenceTriggerB = sessionModel.sequenceTriggerB;
                        }
                    updateRegistration(2, sequenceTriggerB);
                }
                // The footer handler is read but not observed, so only a new session or a full
                // rebind refreshes it.
                if((dirtyFlags & 0x2800L) != 0 && sessionModel != null) {
                    footerRecognitionHandler = sessionModel.footerRecognitionHandler;
                }
                if((dirtyFlags & 0x2810L) != 0) {
                        if (sessionModel != null) {
                            resultValue = sessionModel.resultValue;
                        }
                    updateRegistration(4, resultValue);
                }
                // The handler is read when either of its observables (0x2, 0x40) changed or the
                // session changed, and the inner masks choose what to refresh: for 0x40 alone,
                // 0x40 & 0x2802 = 0 and 0x40 & 0x2800 = 0, so only listenEnabled is re-registered.
                if((dirtyFlags & 0x2842L) != 0) {
                        if (sessionModel != null) {
                            recognitionHandler = sessionModel.recognitionHandler;
                        }
                        if((dirtyFlags & 0x2802L) != 0) {
                            if (recognitionHandler != null) {
                                listenVisible = recognitionHandler.listenVisible;
                            }
                            updateRegistration(1, listenVisible);
                        }
                        // Rebuilt only with a new session or full rebind; with a null handler the
                        // listener stays null and the back button's click handler is cleared.
                        if((dirtyFlags & 0x2800L) != 0 && recognitionHandler != null) {
                            ClickListener listener = clickListener;
                            if (listener == null) {
                                listener = new ClickListener();
                                clickListener = listener;
                            }
                            recognitionHandlerClickListener = listener.withHandler(recognitionHandler);
                        }
                        if((dirtyFlags & 0x2840L) != 0) {
                            if (recognitionHandler != null) {
                                listenEnabled = recognitionHandler.listenEnabled;
                            }
                            updateRegistration(6, listenEnabled);
                        }
                }
                if((dirtyFlags & 0x2900L) != 0) {
                        if (sessionModel != null) {
                            isBlocked = sessionModel.isBlocked;
                        }
                    updateRegistration(8, isBlocked);
                }
                if((dirtyFlags & 0x2a00L) != 0) {
                        if (sessionModel != null) {
                            sequenceTriggerA = sessionModel.sequenceTriggerA;
                        }
                    updateRegistration(9, sequenceTriggerA);
                }
                // 0x2ca0 covers isAnswering (0x400) plus isRecordingHandled (0x20) and
                // isEditRequested (0x80), since all three feed the query input's visibility; a
                // change to any one re-evaluates the whole chain.
                if((dirtyFlags & 0x2ca0L) != 0) {
                        ObservableValue isAnswering = null;
                        if (sessionModel != null) {
                            isAnswering = sessionModel.isAnswering;
                        }
                    updateRegistration(10, isAnswering);

                        // safeUnbox turns a null observable or null value into false, so with no
                        // session notAnswering is true.
                        notAnswering = !ViewDataBinding.safeUnbox(isAnswering != null ? (Boolean) isAnswering.getValue() : null);
                        if((dirtyFlags & 0x2ca0L) != 0) {
                            // 0x80000 (not answering) lets the chain go on to isEditRequested;
                            // 0x40000 (answering) stops it here.
                            if(notAnswering) {
                                    dirtyFlags |= 0x80000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000L;
                            }
                        }
                }
        }

        int editorHintId;
        // The hint resource is set only on a full rebind; the 0 is never applied because the
        // setter below uses the same mask.
        if((dirtyFlags & 0x2000L) != 0) {
                editorHintId = ViewIds.recognition_result_editor_hint;
        }
        else {
                editorHintId = 0;
        }
        float recognitionContainerPadding = 0.0F;
        // 0x3008 is full rebind, a new hint presenter (0x1000) or a change to hintFlagThree (field
        // 3, bit 0x8).
        if((dirtyFlags & 0x3008L) != 0) {
                ObservableValue hintFlagThree = null;
                if (progressModel != null) {
                    hintFlagThree = progressModel.hintFlagThree;
                }
                updateRegistration(3, hintFlagThree);

                boolean hintAbove = ViewDataBinding.safeUnbox(hintFlagThree != null ? (Boolean) hintFlagThree.getValue() : null);
                if((dirtyFlags & 0x3008L) != 0) {
                    if(hintAbove) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                Resources resources = backButton.getResources();
                // getDimension returns pixels; a true flag picks hint_translation_above_hint,
                // while false or a null presenter picks hint_translation_none.
                recognitionContainerPadding = resources.getDimension(hintAbove ? Dimen.hint_translation_above_hint : Dimen.hint_translation_none);
        }
        boolean editRequested = false;
        // Reached only when not answering; a requested edit sets 0x8000, otherwise 0x4000 asks for
        // isRecordingHandled.
        if((dirtyFlags & 0x80000L) != 0) {
                ObservableValue isEditRequested = null;
                if (sessionModel != null) {
                    isEditRequested = sessionModel.isEditRequested;
                }
                updateRegistration(7, isEditRequested);

                editRequested = ViewDataBinding.safeUnbox(isEditRequested != null ? (Boolean) isEditRequested.getValue() : null);
                if((dirtyFlags & 0x80000L) != 0) {
                    if(editRequested) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
        }
        boolean queryInputVisible = false;
        // isRecordingHandled is read only when not answering and no edit is requested, and then
        // decides visibility on its own.
        if((dirtyFlags & 0x4000L) != 0) {
                ObservableValue isRecordingHandled = null;
                if (sessionModel != null) {
                    isRecordingHandled = sessionModel.isRecordingHandled;
                }
                updateRegistration(5, isRecordingHandled);

                queryInputVisible = ViewDataBinding.safeUnbox(isRecordingHandled != null ? (Boolean) isRecordingHandled.getValue() : null);
        }
        // Shown while not answering and either an edit is requested or the recording was handled.
        if((dirtyFlags & 0x80000L) != 0) {
                if(editRequested) {
                    queryInputVisible = true;
                }
        }
        else {
                queryInputVisible = false;
        }
        // Not answering, no edit request and recording handled gives bits 0x80000 and 0x4000, a
        // true value that survives this check; once answering, 0x80000 is clear and the value is
        // false.
        long answeringDirty = dirtyFlags & 0x2ca0L;
        if(answeringDirty == 0 || !notAnswering) {
                queryInputVisible = false;
        }
        // The click listener and both included items follow the handlers, so they change only with
        // a new session or full rebind.
        if((dirtyFlags & 0x2800L) != 0) {
                this.backButton.setOnClickListener(recognitionHandlerClickListener);
                this.includedListening1.setItem(recognitionHandler);
                this.includedListening2.setItem(footerRecognitionHandler);
        }
        if((dirtyFlags & 0x2802L) != 0) {
                this.backButton.setVisibility(ObservableValues.getVisibility(listenVisible));
        }
        if((dirtyFlags & 0x2840L) != 0) {
                BindingAdapters.setEnabled(this.backButton, listenEnabled);
        }
        // translationZ exists from API 21, so older devices skip the elevation.
        if((dirtyFlags & 0x3008L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
                this.backButton.setTranslationZ(recognitionContainerPadding);
        }
        if((dirtyFlags & 0x2900L) != 0) {
                this.clearIcon.setVisibility(ObservableValues.getVisibility(isBlocked));
        }
        if((dirtyFlags & 0x2801L) != 0) {
                this.searchIcon.setVisibility(ObservableValues.getVisibility(isReviewing));
        }
        // Written only when the answering chain was dirty, since queryInputVisible is not computed
        // otherwise.
        if(answeringDirty != 0) {
                this.queryInput.setVisibility(ObservableValues.getVisibilityFromBoolean(queryInputVisible));
        }
        if((dirtyFlags & 0x2a00L) != 0) {
                BindingAdapters.bindText(this.queryInput, sequenceTriggerA);
        }
        if((dirtyFlags & 0x2000L) != 0) {
                ViewBindings.setHint(this.queryInput, editorHintId);
        }
        if((dirtyFlags & 0x2810L) != 0) {
                ViewBindings.setVisibleOrInvisible(this.replyInput, ObservableValues.getBooleanValue(resultValue));
        }
        if((dirtyFlags & 0x2804L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyInput, ObservableValues.getCharSequenceValue(sequenceTriggerB));
        }
        // Included items run after setItem above so they bind the new handlers in this same pass.
        ViewDataBinding.executeBindingsOn(includedListening1);
        ViewDataBinding.executeBindingsOn(includedListening2);
    }

    /**
     * One listener per binding that forwards the back button's click to the current handler's
     * onListenClicked2.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private city.drill.app.lesson.player.TranslationViewModel value;
        public ClickListener withHandler(city.drill.app.lesson.player.TranslationViewModel value) {
            // Returns null for a null handler so the back button's click handler is cleared.
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onListenClicked2(arg0);
        }
    }
}

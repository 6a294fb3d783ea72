/*
 * Connects the views of a watch-settings screen to a WatchSettingsPresenter. Changes are tracked
 * as bits in mDirtyFlags: setViewModel, invalidateAll and the change handlers for the observables
 * set bits, and executeBindings takes a snapshot of them, clears them and updates only the views
 * whose bits were set. Six reusable listener objects forward clicks to presenter methods. The
 * included settingsToolbar binding gets the same presenter and is executed at the end of every
 * pass, so it keeps in step with this screen.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.actions.PromptId;
import city.drill.app.settings.watch.WatchSettingsPresenter;

public class FragmentWatchSettingsBindingImpl extends WatchSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has 23 slots. Slot 3 (contentLayout) hosts one included layout, whose
        // binding object is stored in slot 13 and later cast to settingsToolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(3, 
            new String[] {"fragment_watch_settings_extra"},
            new int[] {13},
            new int[] {LayoutIds.fragment_watch_settings_extra});
        // Views found by id rather than by binding tag go into slots 14 to 22. These include the
        // toolbar and the Space and icon views that the superclass constructor receives but this
        // class never binds.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 14);
        sViewsWithIds.put(ViewIds.listening_settings_top, 15);
        sViewsWithIds.put(ViewIds.listening_settings_icon, 16);
        sViewsWithIds.put(ViewIds.listening_settings_help_top, 17);
        sViewsWithIds.put(ViewIds.controls_start, 18);
        sViewsWithIds.put(ViewIds.listening_settings_bottom, 19);
        sViewsWithIds.put(ViewIds.google_settings_top, 20);
        sViewsWithIds.put(ViewIds.google_settings_icon, 21);
        sViewsWithIds.put(ViewIds.google_settings_help_top, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout contentLayout;
    // variables
    private OnPlayClickListener mOnPlayClickListener;
    /**
     * The listener objects are created the first time they are needed in executeBindings and
     * reused after that. A new presenter only swaps the object they point at, so no new listener
     * objects are created.
     */
    private OnGoogleClickListener mOnGoogleClickListener;
    private OnTopClickListener mOnTopClickListener;
    private OnIconClickListener mOnIconClickListener;
    private OnHelpClickListener mOnHelpClickListener;
    private OnBottomClickListener mOnBottomClickListener;
    // 0x1-0x8: observed fields, 0x10: viewModel, 0x20: invalidate all
    private long mDirtyFlags = -1L;

    public FragmentWatchSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated view tree once and collects the views, plus the included binding,
        // into a 23-slot array that the private constructor casts field by field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private  FragmentWatchSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 4 is the number of observable slots (0 to 3) that onFieldChange handles. The casts
        // must follow the superclass constructor's parameter order, so a slot-to-parameter
        // mismatch fails with ClassCastException at inflation.
        super(bindingComponent, root, 4
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (Space) bindings[18]
            , (BaseViewModelBinding) bindings[13]
            , (ImageView) bindings[9]
            , (Space) bindings[22]
            , (ImageView) bindings[21]
            , (TextView) bindings[8]
            , (Space) bindings[20]
            , (View) bindings[19]
            , (ImageView) bindings[5]
            , (Space) bindings[17]
            , (ImageView) bindings[16]
            , (TextView) bindings[4]
            , (Space) bindings[15]
            , (Button) bindings[12]
            , (Button) bindings[10]
            , (Button) bindings[11]
            , (SeekBar) bindings[7]
            , (TextView) bindings[6]
            , (Toolbar) bindings[14]
            , (ImageView) bindings[1]
            );
        // Clearing the view tags that mapBindings used to locate these views gives the tags back
        // to normal app use.
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.iconView1.setTag(null);
        this.labelText.setTag(null);
        this.iconView2.setTag(null);
        this.valueText.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.googleAppButton.setTag(null);
        this.speechRecognitionButton.setTag(null);
        this.textToSpeechButton.setTag(null);
        this.listeningSeekBar.setTag(null);
        this.listeningValueText.setTag(null);
        this.backButton.setTag(null);
        setRootTag(root);
        // Without this first invalidation the views would keep their layout defaults until the
        // first setViewModel call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 rather than OR-ing it is enough, because every mask tested in
                // executeBindings includes 0x20. A full pass therefore rewrites hints, listeners,
                // enabled state, seek bar and text.
                mDirtyFlags = 0x20L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately
        // or it would skip its first full pass.
        settingsToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pass is pending when this binding has dirty bits or when the included toolbar
            // binding has its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (settingsToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WatchSettingsPresenter ViewModel) {
        this.mviewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 appears in masks 0x30, 0x32, 0x34 and 0x38. A new presenter therefore
            // rebuilds the listeners, re-reads all three observables and re-registers their change
            // observers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Slots 1 to 3 are filled in
        // executeBindings. A true return tells the base class that this binding needs another
        // pass.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsExtra((BaseViewModelBinding) object, fieldId);
            case 1 :
                return onChangeTitleText((CharSequenceObservable) object, fieldId);
            case 2 :
                return onChangeListeningEnabled((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeIndexValue((ObservableValue<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsExtra(BaseViewModelBinding SettingsExtra, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty. Notifications for single
        // properties return false and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListeningEnabled(BooleanObservable ListeningEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleText(CharSequenceObservable TitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIndexValue(ObservableValue<Integer> IndexValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing it under one lock means a change that arrives while
            // views are being written sets fresh bits. That change causes another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WatchSettingsPresenter viewModel = mviewModel;
        BooleanObservable viewModelSubtitlesSizeItemEnabledState = null;
        OnPlayClickListener viewModelOnPlayClick;
        OnGoogleClickListener viewModelOnGoogleClick;
        OnTopClickListener viewModelOnTopClick;
        OnIconClickListener viewModelOnIconClick;
        OnHelpClickListener viewModelOnHelpClick;
        OnBottomClickListener viewModelOnBottomClick;
        CharSequenceObservable viewModelSubtitlesSizeItemSubtitleState;
        ObservableValue<Integer> viewModelSubtitlesSizeItemIndexValue;

        // 0x3e covers every bit except 0x1. If only 0x1 is set (for example 0x01 & 0x3e = 0),
        // every view step below is skipped and only the toolbar binding is executed.
        if ((dirtyFlags & 0x3eL) != 0) {
                // Listeners depend only on the presenter, so they are refreshed for bits 0x10 or
                // 0x20. With a null presenter all six stay null, and setOnClickListener(null) then
                // removes the click handlers.
                if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                    OnPlayClickListener playClickListener = mOnPlayClickListener;
                    if (playClickListener == null) {
                        playClickListener = new OnPlayClickListener();
                        mOnPlayClickListener = playClickListener;
                    }
                    viewModelOnPlayClick = playClickListener.setValue(viewModel);
                    OnGoogleClickListener googleClickListener = mOnGoogleClickListener;
                    if (googleClickListener == null) {
                        googleClickListener = new OnGoogleClickListener();
                        mOnGoogleClickListener = googleClickListener;
                    }
                    viewModelOnGoogleClick = googleClickListener.setValue(viewModel);
                    OnTopClickListener topClickListener = mOnTopClickListener;
                    if (topClickListener == null) {
                        topClickListener = new OnTopClickListener();
                        mOnTopClickListener = topClickListener;
                    }
                    viewModelOnTopClick = topClickListener.setValue(viewModel);
                    OnIconClickListener iconClickListener = mOnIconClickListener;
                    if (iconClickListener == null) {
                        iconClickListener = new OnIconClickListener();
                        mOnIconClickListener = iconClickListener;
                    }
                    viewModelOnIconClick = iconClickListener.setValue(viewModel);
                    OnHelpClickListener helpClickListener = mOnHelpClickListener;
                    if (helpClickListener == null) {
                        helpClickListener = new OnHelpClickListener();
                        mOnHelpClickListener = helpClickListener;
                    }
                    viewModelOnHelpClick = helpClickListener.setValue(viewModel);
                    OnBottomClickListener bottomClickListener = mOnBottomClickListener;
                    if (bottomClickListener == null) {
                        bottomClickListener = new OnBottomClickListener();
                        mOnBottomClickListener = bottomClickListener;
                    }
                    viewModelOnBottomClick = bottomClickListener.setValue(viewModel);
                } else {
                    viewModelOnPlayClick = null;
                    viewModelOnGoogleClick = null;
                    viewModelOnHelpClick = null;
                    viewModelOnBottomClick = null;
                    viewModelOnTopClick = null;
                    viewModelOnIconClick = null;
                }
                SettingsPresenter.IntSettingEntry viewModelSubtitlesSizeItem;
                if (viewModel != null) {
                    // The subtitles-size item is requested from the presenter on every pass that
                    // reaches this branch. Its three observables are read from the item returned
                    // here.
                    viewModelSubtitlesSizeItem = viewModel.createSubtitlesSizeItem();
                } else {
                    viewModelSubtitlesSizeItem = null;
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModelSubtitlesSizeItem != null) {
                        viewModelSubtitlesSizeItemSubtitleState = viewModelSubtitlesSizeItem.subtitleState;
                    } else {
                        viewModelSubtitlesSizeItemSubtitleState = null;
                    }
                    // Re-registering slot 1 replaces the observer on the previous subtitle
                    // observable. When the item is null, passing null leaves nothing registered.
                    updateRegistration(1, viewModelSubtitlesSizeItemSubtitleState);
                } else {
                    viewModelSubtitlesSizeItemSubtitleState = null;
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModelSubtitlesSizeItem != null) {
                        viewModelSubtitlesSizeItemEnabledState = viewModelSubtitlesSizeItem.enabledState;
                    } else {
                        viewModelSubtitlesSizeItemEnabledState = null;
                    }
                    // Slot 2 follows the enabled observable. Its changes come back as bit 0x4
                    // through onChangeListeningEnabled.
                    updateRegistration(2, viewModelSubtitlesSizeItemEnabledState);
                } else {
                    viewModelSubtitlesSizeItemEnabledState = null;
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModelSubtitlesSizeItem != null) {
                        viewModelSubtitlesSizeItemIndexValue = viewModelSubtitlesSizeItem.indexValue;
                    } else {
                        viewModelSubtitlesSizeItemIndexValue = null;
                    }
                    // Slot 3 follows the index observable, whose changes come back as bit 0x8.
                    updateRegistration(3, viewModelSubtitlesSizeItemIndexValue);
                } else {
                    viewModelSubtitlesSizeItemIndexValue = null;
                }
        } else {
            viewModelOnPlayClick = null;
            viewModelOnGoogleClick = null;
            viewModelOnHelpClick = null;
            viewModelOnBottomClick = null;
            viewModelSubtitlesSizeItemIndexValue = null;
            viewModelSubtitlesSizeItemSubtitleState = null;
            viewModelOnTopClick = null;
            viewModelOnIconClick = null;
        }
        // The hint prompts do not depend on the presenter. They are written only on a full
        // invalidation (bit 0x20), not on every presenter change.
        if ((dirtyFlags & 0x20L) != 0) {
            HintBindingAdapters.setHint(this.titleText, PromptId.MENU_SETTINGS);
            HintBindingAdapters.setHint(this.labelText, PromptId.MENU_SETTINGS_GOOGLE);
            HintBindingAdapters.setHint(this.valueText, PromptId.ACTION_WATCH_SETTINGS_LISTENING);
            HintBindingAdapters.setHint(this.googleAppButton, PromptId.MENU_SETTINGS_GOOGLE_APP);
            HintBindingAdapters.setHint(this.speechRecognitionButton, PromptId.MENU_SETTINGS_SPEECH_RECOGNITION);
            HintBindingAdapters.setHint(this.textToSpeechButton, PromptId.MENU_SETTINGS_TEXT_TO_SPEECH);
        }
        // The click wiring is as follows: iconView1 calls onGoogleSettingsHelpClicked, iconView2
        // calls onHelpClick, googleAppButton calls onGoogleAppSettingsClicked,
        // speechRecognitionButton calls onSpeechRecognitionClicked, textToSpeechButton calls
        // onTextToSpeechClicked and backButton calls onCloseClicked.
        if ((dirtyFlags & 0x30L) != 0) {
            this.settingsToolbar.setViewModel(viewModel);
            this.iconView1.setOnClickListener(viewModelOnTopClick);
            this.iconView2.setOnClickListener(viewModelOnPlayClick);
            this.googleAppButton.setOnClickListener(viewModelOnHelpClick);
            this.speechRecognitionButton.setOnClickListener(viewModelOnGoogleClick);
            this.textToSpeechButton.setOnClickListener(viewModelOnBottomClick);
            this.backButton.setOnClickListener(viewModelOnIconClick);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The seek bar and its value label share one enabled state, so they are enabled or
            // disabled together.
            this.listeningSeekBar.setEnabled(ObservableValues.getBooleanValue(viewModelSubtitlesSizeItemEnabledState));
            this.listeningValueText.setEnabled(ObservableValues.getBooleanValue(viewModelSubtitlesSizeItemEnabledState));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The index value sets the seek bar position and is also applied as the label's text
            // size in sp, so the label previews the chosen size.
            ViewBindings.bindSeekBar(this.listeningSeekBar, viewModelSubtitlesSizeItemIndexValue);
            ViewBindings.setTextSizeSp(this.listeningValueText, ObservableValues.getValue(viewModelSubtitlesSizeItemIndexValue));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The label text comes from the item's subtitle observable. It is refreshed only for
            // bits 0x2, 0x10 or 0x20.
            TextViewBindingAdapter.setText(this.listeningValueText, ObservableValues.getText(viewModelSubtitlesSizeItemSubtitleState));
        }
        // Executing the included binding after this binding's own views have been written lets it
        // pick up the presenter set at 317 in the same pass.
        executeBindingsOn(settingsToolbar);
    }
    // Listener Stub Implementations
    public static class OnPlayClickListener implements View.OnClickListener{
        private WatchSettingsPresenter value;
        /**
         * Returns itself only when the presenter is non-null. The caller can then hand the result
         * straight to setOnClickListener, where null removes the handler.
         */
        public OnPlayClickListener setValue(WatchSettingsPresenter viewModel) {
                this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // iconView2 clicks are sent to the presenter's onHelpClick.
            this.value.onHelpClick(arg0);
        }
    }
    public static class OnGoogleClickListener implements View.OnClickListener{
        private WatchSettingsPresenter value;
        public OnGoogleClickListener setValue(WatchSettingsPresenter viewModel) {
                // Stores the presenter. Returning null for a null presenter lets the caller clear
                // the listener.
                this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // speechRecognitionButton clicks go to onSpeechRecognitionClicked.
            this.value.onSpeechRecognitionClicked(arg0);
        }
    }
    public static class OnTopClickListener implements View.OnClickListener{
        private WatchSettingsPresenter value;
        /**
         * Like the other listeners, this one returns itself only when a presenter is present.
         */
        public OnTopClickListener setValue(WatchSettingsPresenter viewModel) {
                this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // iconView1 clicks go to onGoogleSettingsHelpClicked.
            this.value.onGoogleSettingsHelpClicked(arg0);
        }
    }
    public static class OnIconClickListener implements View.OnClickListener{
        private WatchSettingsPresenter value;
        /**
         * A non-null presenter makes this object the listener, and null clears it.
         */
        public OnIconClickListener setValue(WatchSettingsPresenter viewModel) {
                this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // backButton clicks go to onCloseClicked.
            this.value.onCloseClicked(arg0);
        }
    }
    public static class OnHelpClickListener implements View.OnClickListener{
        private WatchSettingsPresenter value;
        /**
         * Returns itself for a non-null presenter, otherwise null.
         */
        public OnHelpClickListener setValue(WatchSettingsPresenter viewModel) {
                this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // googleAppButton clicks go to onGoogleAppSettingsClicked.
            this.value.onGoogleAppSettingsClicked(arg0);
        }
    }
    public static class OnBottomClickListener implements View.OnClickListener{
        private WatchSettingsPresenter value;
        public OnBottomClickListener setValue(WatchSettingsPresenter viewModel) {
                // Returns itself for a non-null presenter, otherwise null.
                this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // textToSpeechButton clicks go to onTextToSpeechClicked.
            this.value.onTextToSpeechClicked(arg0);
        }
    }
}

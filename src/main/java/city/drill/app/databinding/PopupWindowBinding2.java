/*
 * Binds a popup holding a seek bar and a title to a SubtitlesSettingsPresenter. The seek bar, the
 * title's text and the title's text size all follow the presenter's subtitle size setting, a click
 * on the outer frame is forwarded to the presenter, and an included button bar gets the
 * presenter's okCloseActions. Setters and change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes those bits, re-reads just the observables they
 * select, and pushes the values into the views. The included button bar is invalidated with this
 * binding and executed after it.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.core.lesson.settings.menu.screen.SettingsPresenter;
import city.drill.app.settings.watch.SubtitlesSettingsPresenter;

public class PopupWindowBinding2 extends SeekBarBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_IDS;

    /**
     * Created on the first bind with a presenter and then reused, so later rebinds only change the
     * presenter it forwards to.
     */
    private PopupClickListener clickListener;

    // dirty bits: 0x1-0x4 observed fields, 0x8 view model, 0x10 full rebind
    private long mDirtyFlags = -1L;

    private final ConstraintLayout constraintRoot;

    private final FrameLayout frameRoot;

    private final ButtonBarBinding3 buttonsBinding;


    static {
        // Sized 5 to match the bindings array. The single include puts the button bar layout
        // inside the view at index 1 and stores its binding at index 4, where the constructor
        // reads it back as buttonsBinding.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(1, new String[]
            {"view_popup_window_buttons"},
            new int[]{4},
            new int[]{LayoutIds.view_popup_window_buttons});

        VIEW_IDS = null;
    }

    public PopupWindowBinding2(DataBindingComponent bindingComponent, View view) {
        // The bindings array holds 0 the outer frame, 1 the constraint layout, 2 the title, 3 the
        // seek bar and 4 the included button bar binding.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, INCLUDES, VIEW_IDS));
    }

    private PopupWindowBinding2(DataBindingComponent bindingComponent, View view,
                                Object[] bindings) {
        // The 3 is the number of observable slots, which matches cases 0 to 2 in onFieldChange and
        // the updateRegistration calls.
        super(bindingComponent, view, 3, (SeekBar) bindings[3], (TextView) bindings[2]);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        this.buttonsBinding = (ButtonBarBinding3) bindings[4];
        setContainedBinding(this.buttonsBinding);
        this.seekBar.setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included button bar keeps its own dirty state, so pending work there also counts.
        if (buttonsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 alone is enough, because every mask in executeBindings contains it.
            mDirtyFlags = 16;
        }
        buttonsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the enabled state, 1 the text
        // and 2 the progress. Returning true reports the change as taken, so the library schedules
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return OnChangeEnabledState((BooleanObservable) object, fieldId);
            case 1 :
                return OnChangeTextState((CharSequenceObservable) object, fieldId);
            case 2 :
                return OnChangeProgressState((ObservableValue<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean OnChangeEnabledState(BooleanObservable EnabledState, int fieldId) {
        // Only a BindingIds.all notification marks the field dirty; any other field id returns
        // false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean OnChangeTextState(CharSequenceObservable TextState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean OnChangeProgressState(ObservableValue<Integer> ProgressState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setDataItem(SubtitlesSettingsPresenter viewModel) {
        this.dataItem = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the view
            // updates sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubtitlesSettingsPresenter viewModel = dataItem;
        CharSequenceObservable textState = null;
        ObservableValue<Integer> progressState = null;
        BooleanObservable enabledState = null;
        PopupClickListener temp_0 = null;
        PurchaseDialogViewModel dummy = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // With no presenter or no setting, every observable below is null, and
            // updateRegistration drops the old listener for that slot.
            SettingsPresenter.IntSettingEntry setting =
                (viewModel != null) ? viewModel.subtitlesSizeSetting : null;

            // 0x19 is the field's own bit 0x1 plus the presenter bit 0x8 and the full rebind bit
            // 0x10. 0x1a and 0x1c follow the same pattern for the text and the progress.
            if ((dirtyFlags & 0x19L) != 0) {
                enabledState = (setting != null) ? setting.enabledState : null;
               updateRegistration(0, enabledState);
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                textState = (setting != null) ? setting.textState : null;
                updateRegistration(1, textState);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                progressState = (setting != null) ? setting.progressState : null;
                updateRegistration(2, progressState);
            }

            // With a null presenter, temp_0 and dummy stay null, so the frame loses its click
            // listener and the button bar gets a null view model.
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    dummy = viewModel.okCloseActions;
                    PopupClickListener temp_1 =
                        (clickListener == null) ? (clickListener = new PopupClickListener()) : clickListener;
                    temp_0 = temp_1.setViewModel(viewModel);
                }
            }
        }

        if ((dirtyFlags & 0x18L) != 0) {
            this.frameRoot.setOnClickListener(temp_0);
            this.buttonsBinding.setViewModel(dummy);
        }

        if ((dirtyFlags & 0x19L) != 0) {
            seekBar.setEnabled(ObservableValues.getBooleanValue(enabledState));
        }

        // Example: a progress change sets only 0x4. The 0x1c mask matches, so progress is re-read
        // and re-registered, and only the seek bar and the title size change; the 0x19, 0x1a and
        // 0x18 blocks are skipped.
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewBindings.bindSeekBar(seekBar, progressState);
            ViewBindings.setTextSizeSp(title, ObservableValues.getObservableIntValue(progressState));
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(title, ObservableValues.getCharSequenceValue(textState));
        }
        // Runs the button bar's pending bindings after it may have received a new view model just
        // above.
        executeBindingsOn(buttonsBinding);
    }

    public static class PopupClickListener implements
            android.view.View.OnClickListener {

        private SubtitlesSettingsPresenter viewModel;
        public PopupClickListener setViewModel(SubtitlesSettingsPresenter viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null presenter leaves the frame with no listener; onClick
            // relies on that.
            return (viewModel == null)? null: this;
        }

        @Override
        public void onClick(android.view.View source) {
            viewModel.onOutsideClick(source);
        }
    }

}

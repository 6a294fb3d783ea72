/*
 * Binds the connection speed result popup to a SpeedTestResultPresenter. Two text observables fill
 * two labels, an Integer observable drives a disabled SeekBar, the ok action goes to the included
 * button bar, and clicks on the outer frame ask the presenter to retry the test. setViewModel,
 * invalidateAll and onFieldChange record work as bits in dirtyFlags and schedule a rebind.
 * executeBindings then consumes the bits, re-registers the observables under local ids 0 to 2 and
 * refreshes only the views whose inputs changed.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import city.drill.app.BR;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValue;
import city.drill.app.connectivity.check.presentation.SpeedTestResultPresenter;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;

public class PopupWindowBinding5 extends ConnectionSpeedTestBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Bits 0x1, 0x2 and 0x4 mark changes of speedText, statusText and progressValue under local
     * ids 0 to 2. 0x8 marks a new presenter, and 0x10 marks a full invalidation, which replaces
     * the -1 start value.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout anchorFrame;
    private final PanelBaseBinding titleBinding;
    private final ButtonBarBinding3 buttonsBinding;
    /**
     * Created on the first bind that has a presenter, then reused with its delegate swapped on
     * each rebind.
     */
    private PopupWindowBinding5.ViewClickListener clickListener;

    public PopupWindowBinding5(DataBindingComponent bindingComponent, View view) {
        // Nine slots: the frame, the layout and the plain views take 0 to 4 and 7 to 8, and the
        // two included bindings take 5 and 6.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, includes, viewsWithIds));
    }

    private PopupWindowBinding5(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 3 matches local ids 0 to 2 handled in onFieldChange.
        super(bindingComponent, view, 3, (Space) bindings[8], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[7], (SeekBar) bindings[3], (TextView) bindings[4], (TextView) bindings[2]);
        this.rootLayout.setTag(null);
        this.anchorFrame = (FrameLayout) bindings[0];
        this.anchorFrame.setTag(null);
        this.titleBinding = (PanelBaseBinding) bindings[5];
        setContainedBinding(this.titleBinding);
        this.buttonsBinding = (ButtonBarBinding3) bindings[6];
        setContainedBinding(this.buttonsBinding);
        this.seekBar.setTag(null);
        this.label1.setTag(null);
        this.label2.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either included binding still has work.
        if (!this.titleBinding.hasPendingBindings() && !this.buttonsBinding.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone matches every mask in executeBindings, so one pass binds everything.
            this.dirtyFlags = 0x10;
        }
        this.titleBinding.invalidateAll();
        this.buttonsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeTitleText((CharSequenceObservable) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeSubtitleText((CharSequenceObservable) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeProgressValue((ObservableValue) object, fieldId);
    }

    private boolean onChangeTitleText(CharSequenceObservable TitleText, int fieldId) {
        // Only whole-object changes count; any other property id returns false and causes no
        // rebind.
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleText(CharSequenceObservable SubtitleText, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgressValue(ObservableValue<Integer> ProgressValue, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SpeedTestResultPresenter viewModel) {
        // The presenter is stored before 0x08 is set, so the scheduled pass reads it.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step, so bits set while binding runs are handled in the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SpeedTestResultPresenter viewModel = this.viewModel;
        PurchaseDialogViewModel okAction;
        CharSequenceObservable statusText;
        int progress;
        PopupWindowBinding5.ViewClickListener clickListener;
        CharSequenceObservable speedText;
        if ((dirtyFlags & 0x1F) != 0) {
            // A new presenter or a full invalidation rebinds the click listener and the ok action;
            // with no presenter both become null, so the frame loses its listener.
            if ((dirtyFlags & 0x18) != 0 && viewModel != null) {
                PopupWindowBinding5.ViewClickListener listener = this.clickListener;
                if (listener == null) {
                    listener = new PopupWindowBinding5.ViewClickListener();
                    this.clickListener = listener;
                }
                // Here the presenter is non-null, so setDelegate returns the listener itself.
                clickListener = listener.setDelegate(viewModel);
                okAction = viewModel.okAction;
            } else {
                clickListener = null;
                okAction = null;
            }
            if ((dirtyFlags & 0x19) != 0) {
                speedText = viewModel != null ? viewModel.speedText : null;
                updateRegistration(0, speedText);
            } else {
                speedText = null;
            }
            if ((dirtyFlags & 0x1a) != 0) {
                statusText = viewModel != null ? viewModel.statusText : null;
                updateRegistration(1, statusText);
            } else {
                statusText = null;
            }
            // For example, a change of progressValue sets only 0x04. Only 0x04 & 0x1c is non-zero,
            // so the Integer is read and unboxed, with null becoming 0, and only the SeekBar
            // progress is set below.
            if ((dirtyFlags & 0x1c) != 0) {
                ObservableValue<Integer> progressValue = viewModel != null ? viewModel.progressValue : null;
                updateRegistration(2, progressValue);
                progress = safeUnbox(progressValue != null ? progressValue.getValue() : null);
            } else {
                progress = 0;
            }
        } else {
            speedText = null;
            okAction = null;
            clickListener = null;
            statusText = null;
            progress = 0;
        }
        // Set only by a full invalidation; the SeekBar styling is constant and applied once.
        long seekBarFlags = dirtyFlags & 0x10;
        int connectionSpeedThumb;
        int connectionSpeedSeekBar;
        int speedViewId;
        if (seekBarFlags != 0) {
            connectionSpeedThumb = DrawableResources.connection_speed_thumb;
            connectionSpeedSeekBar = DrawableResources.connection_speed_seekbar;
            speedViewId = ViewIds.speed;
        } else {
            connectionSpeedThumb = 0;
            connectionSpeedSeekBar = 0;
            speedViewId = 0;
        }
        if ((dirtyFlags & 0x18) != 0) {
            this.anchorFrame.setOnClickListener(clickListener);
            this.titleBinding.setPageModel(viewModel);
            this.buttonsBinding.setViewModel(okAction);
        }
        if (seekBarFlags != 0) {
            // Disabled, so the bar only displays the value and takes no touch input.
            this.seekBar.setEnabled(false);
            HintBindingAdapters.setSeekBarDrawable(this.seekBar, connectionSpeedSeekBar);
            HintBindingAdapters.setThumbDrawable(this.seekBar, connectionSpeedThumb);
            HintBindingAdapters.setProgressValue(this.seekBar, speedViewId);
        }
        if ((dirtyFlags & 0x1c) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, progress);
        }
        if ((dirtyFlags & 0x19) != 0) {
            BindingAdapters.setText(this.label1, speedText);
        }
        if ((dirtyFlags & 0x1a) != 0) {
            BindingAdapters.setText(this.label2, statusText);
        }
        // Children bind after receiving their values in this pass.
        executeBindingsOn(this.titleBinding);
        executeBindingsOn(this.buttonsBinding);
    }

    public static class ViewClickListener implements View.OnClickListener {

        private SpeedTestResultPresenter delegate;

        /**
         * Returns null for a null presenter, so the caller attaches no listener in that case.
         */
        public PopupWindowBinding5.ViewClickListener setDelegate(SpeedTestResultPresenter value) {
            this.delegate = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.delegate.retrySpeedTest();
        }
    }

    static {
        // Static initializers run when the class is initialized, before any constructor, so these
        // tables are ready for mapBindings even though they sit at the end. Both included layouts
        // are placed under the layout at slot 1.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(1, new String[]{"view_popup_window_title", "view_popup_window_buttons"}, new int[]{5, 6}, new int[]{LayoutIds.view_popup_window_title, LayoutIds.view_popup_window_buttons});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.contentContainer, 7);
        viewsWithIds.put(ViewIds.anchor, 8);
    }
}

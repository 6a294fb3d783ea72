/*
 * Binds a report-problem layout of eight views to two view models: a record view model that
 * supplies the click handlers and the recording-related observables, and an error view model that
 * supplies the description text and a sending flag. Setters and observable callbacks only OR bits
 * into dirtyFlags under the object lock and then request a rebind. executeBindings later takes and
 * clears those bits, reads only the observables the bits touch, and re-registers them under local
 * ids 0 to 5. It then pushes visibility, enabled state, text, tint and listeners onto the views,
 * recording intermediate results as extra bits above 0x100 so later steps know which branch
 * earlier steps took.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.BR;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

/**
 * The superclass holds closeButton, dividerView, cancelButton, confirmButton and both view model
 * fields. This class owns the other four views and the listener objects.
 */
public class ErrorReportBinding extends ReportProblemViewBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bits 0x1 to 0x20 mark changes in the observables registered under local ids 0 to 5
     * (recordButtonChecked, recordButtonEnabled, recordingActive, sendingState, loadingState2,
     * isRecording). Bits 0x40 and 0x80 mark a new second or first view model, and 0x100 marks a
     * full invalidation. Higher bits are only set on the local copy inside executeBindings. The
     * initial -1 is replaced by 0x100 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout frameLayout;
    private final TextInputLayout inputLayout;
    private final EditText descriptionInput;
    private final ImageView iconView;
    /**
     * Created lazily on the first bind and then reused, being retargeted through setViewModel
     * whenever the second view model changes.
     */
    private FrameClickListener titleClickListener;
    private SendClickListener sendClickListener;
    private ButtonClickListener buttonClickListener;

    public ErrorReportBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and collects the eight tagged views into an array indexed 0
        // to 7, which the private constructor then unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ErrorReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable ids used by updateRegistration. Indices 5, 3, 6 and
        // 7 become closeButton, dividerView, cancelButton and confirmButton in the superclass.
        super(bindingComponent, root, 6
            , (ImageButton) bindings[5]
            , (View) bindings[3]
            , (Button) bindings[6]
            , (Button) bindings[7]
        );
        // Each mapped view has its binding tag cleared once it has been found, so the marker used
        // for lookup is not left on the view.
        this.closeButton.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.inputLayout = (TextInputLayout) bindings[1];
        this.inputLayout.setTag(null);
        this.descriptionInput = (EditText) bindings[2];
        this.descriptionInput.setTag(null);
        this.iconView = (ImageView) bindings[4];
        this.iconView.setTag(null);
        this.dividerView.setTag(null);
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment of 0x100 is enough because every mask tested in executeBindings
            // includes 0x100, so a full invalidation runs every section.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id the observable was registered under in executeBindings. Returning
        // true lets the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleState((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeLoadingState((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeProgressState((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeViewModel((StringObservable) object, fieldId);
            case 4 :
                return onChangeIconState((BooleanObservable) object, fieldId);
            case 5 :
                return onChangeEnabledState((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleState(BooleanObservable ReportProblem_titleState, int fieldId) {
        // Only BR.all, meaning the whole value changed, marks the binding dirty; any other
        // property id returns false and triggers no rebind. The other five handlers follow the
        // same rule with their own bit.
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingState(BooleanObservable ReportProblem_loadingState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressState(BooleanObservable ReportProblem_progressState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(StringObservable ReportProblem_viewModel, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIconState(BooleanObservable ReportProblem_iconState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabledState(BooleanObservable ReportProblem_enableState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSecondViewModel(ReportErrorRecordViewModel SecondViewModel) {
        // Sets 0x40 so the listeners and every observable read from this view model are refreshed
        // on the next pass.
        this.secondViewModel = SecondViewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setFirstViewModel(ReportErrorViewModel FirstViewModel) {
        // Sets 0x80, which feeds the sending-text and sending-flag sections.
        this.firstViewModel = FirstViewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.firstViewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared in one locked step, so a change that arrives while
        // binding is running sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReportErrorRecordViewModel secondViewModel = this.secondViewModel;
        ReportErrorViewModel firstViewModel = this.firstViewModel;
        FrameClickListener secondViewModelOnFrameClick;
        SendClickListener secondViewModelOnSendClick;
        ButtonClickListener secondViewModelOnRecordClick;
        int recordButtonEnabledViewInt1;
        BooleanObservable recordingActive;
        BooleanObservable isRecording;
        Boolean isRecordingGetValue;
        PromptId buttonTextLiveDataGetDisplayString;
        // 0x166 combines full invalidation, the second view model and its isRecording,
        // recordingActive and recordButtonEnabled bits, which covers every value this block
        // derives.
        if ((dirtyFlags & 0x166L) != 0L) {
            if ((dirtyFlags & 0x140L) != 0L && secondViewModel != null) {
                // Listeners are rebuilt only when the view model itself changed or everything was
                // invalidated (0x140); observable changes alone leave them as they are.
                titleClickListener = (titleClickListener == null) ? new FrameClickListener() : titleClickListener;
                secondViewModelOnFrameClick = titleClickListener.setViewModel(secondViewModel);

                sendClickListener = (sendClickListener == null) ? new SendClickListener() : sendClickListener;
                secondViewModelOnSendClick = sendClickListener.setViewModel(secondViewModel);

                buttonClickListener = (buttonClickListener == null) ? new ButtonClickListener() : buttonClickListener;
                secondViewModelOnRecordClick = buttonClickListener.setViewModel(secondViewModel);
            } else {
                secondViewModelOnFrameClick = null;
                secondViewModelOnSendClick = null;
                secondViewModelOnRecordClick = null;
            }
            long recordButtonEnabledFlags = dirtyFlags & 0x142L;
            if (recordButtonEnabledFlags != 0L) {
                ObservableValue recordButtonEnabled;
                if (secondViewModel != null) {
                    recordButtonEnabled = secondViewModel.recordButtonEnabled;
                } else {
                    recordButtonEnabled = null;
                }
                // Re-registering under id 1 swaps which observable is watched. A null observable
                // drops the old registration, so a replaced view model stops triggering callbacks.
                updateRegistration(1, recordButtonEnabled);
                // safeUnbox maps a null observable or a null value to false, so a missing view
                // model leaves inputLayout INVISIBLE.
                boolean recordButtonEnabledGetValue = ViewDataBinding.safeUnbox(recordButtonEnabled != null ? (Boolean) recordButtonEnabled.getValue() : null);
                if (recordButtonEnabledFlags != 0L) {
                    dirtyFlags |= recordButtonEnabledGetValue ? 0x10000L : 0x8000L;
                }
                // INVISIBLE hides inputLayout but keeps its space in the layout; 0 is
                // View.VISIBLE.
                if (!recordButtonEnabledGetValue) {
                    recordButtonEnabledViewInt1 = View.INVISIBLE;
                } else {
                    recordButtonEnabledViewInt1 = 0;
                }
            } else {
                recordButtonEnabledViewInt1 = 0;
            }
            if ((dirtyFlags & 0x144L) != 0L) {
                if (secondViewModel != null) {
                    recordingActive = secondViewModel.recordingActive;
                } else {
                    recordingActive = null;
                }
                updateRegistration(2, recordingActive);
            } else {
                recordingActive = null;
            }
            long isRecordingFlags = dirtyFlags & 0x160L;
            if (isRecordingFlags != 0L) {
                if (secondViewModel != null) {
                    isRecording = secondViewModel.isRecording;
                } else {
                    isRecording = null;
                }
                updateRegistration(5, isRecording);
                if (isRecording != null) {
                    isRecordingGetValue = isRecording.getValue();
                } else {
                    isRecordingGetValue = null;
                }
                boolean isRecordingGetValueBoolean = ViewDataBinding.safeUnbox(isRecordingGetValue);
                if (isRecordingFlags != 0L) {
                    if (isRecordingGetValueBoolean) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // For example, isRecording true gives ACTION_STOP_RECORDING as the cancelButton
                // label, while false or null gives ACTION_START_RECORDING.
                buttonTextLiveDataGetDisplayString = isRecordingGetValueBoolean ? PromptId.ACTION_STOP_RECORDING
                        : PromptId.ACTION_START_RECORDING;
            } else {
                isRecording = null;
                buttonTextLiveDataGetDisplayString = null;
                isRecordingGetValue = null;
            }
        } else {
            secondViewModelOnFrameClick = null;
            secondViewModelOnSendClick = null;
            recordButtonEnabledViewInt1 = 0;
            secondViewModelOnRecordClick = null;
            isRecording = null;
            recordingActive = null;
            buttonTextLiveDataGetDisplayString = null;
            isRecordingGetValue = null;
        }
        StringObservable ReportErrorViewModel_sendingState;
        boolean notSending;
        // 0x1f9 covers full invalidation, both view models, isRecording, loadingState2,
        // sendingState and recordButtonChecked, which are all the inputs of the sending and
        // enabled logic.
        if ((dirtyFlags & 0x1f9L) != 0L) {
            if ((dirtyFlags & 0x188L) != 0L) {
                if (firstViewModel != null) {
                    ReportErrorViewModel_sendingState = firstViewModel.sendingState;
                } else {
                    ReportErrorViewModel_sendingState = null;
                }
                updateRegistration(3, ReportErrorViewModel_sendingState);
            } else {
                ReportErrorViewModel_sendingState = null;
            }
            long sendingFlags = dirtyFlags & 0x1f1L;
            if (sendingFlags != 0L) {
                ObservableValue sendingInProgress;
                if (firstViewModel != null) {
                    sendingInProgress = firstViewModel.loadingState2;
                } else {
                    sendingInProgress = null;
                }
                updateRegistration(4, sendingInProgress);
                // notSending is true when loadingState2 is null, false or missing.
                notSending = !ViewDataBinding.safeUnbox(sendingInProgress != null ? (Boolean) sendingInProgress.getValue() : null);
                if (sendingFlags != 0L) {
                    // 0x4000 and 0x2000 record whether nothing is being sent, for the confirm
                    // logic. 0x40000 and 0x20000 record the same thing but only when the inputs of
                    // cancelButton's enabled state (0x1d1) are dirty.
                    if (notSending) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x1d1L) != 0L) {
                    if (notSending) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                notSending = false;
            }
        } else {
            notSending = false;
            ReportErrorViewModel_sendingState = null;
        }
        Boolean recordButtonCheckedValue;
        boolean notRecording;
        boolean notChecked;
        ObservableValue recordButtonChecked;
        // recordButtonChecked and isRecording are only read while nothing is being sent; during
        // sending both buttons end up disabled whatever their values.
        if ((dirtyFlags & 0x44000L) != 0L) {
            if ((dirtyFlags & 0x40000L) != 0L) {
                if (secondViewModel != null) {
                    recordButtonChecked = secondViewModel.recordButtonChecked;
                } else {
                    recordButtonChecked = null;
                }
                updateRegistration(0, recordButtonChecked);
                if (recordButtonChecked != null) {
                    recordButtonCheckedValue = (Boolean) recordButtonChecked.getValue();
                } else {
                    recordButtonCheckedValue = null;
                }
                notChecked = !ViewDataBinding.safeUnbox(recordButtonCheckedValue);
            } else {
                recordButtonCheckedValue = null;
                notChecked = false;
                recordButtonChecked = null;
            }
            if ((dirtyFlags & 0x4000L) != 0L) {
                if (secondViewModel != null) {
                    isRecording = secondViewModel.isRecording;
                }
                updateRegistration(5, isRecording);
                // A null observable counts as not recording.
                boolean isRecordingGetValueBoolean = ViewDataBinding.safeUnbox(isRecording != null ? isRecording.getValue() : isRecordingGetValue);
                if ((dirtyFlags & 0x160L) != 0L) {
                    if (isRecordingGetValueBoolean) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                notRecording = !isRecordingGetValueBoolean;
            } else {
                notRecording = false;
            }
        } else {
            notChecked = false;
            recordButtonCheckedValue = null;
            notRecording = false;
            recordButtonChecked = null;
        }
        // After this block, notRecording is true only when nothing is being sent and isRecording
        // is false. 0x400 marks that case so recordButtonChecked is read again for confirmButton.
        long idleFlags = dirtyFlags & 0x1f1L;
        if (idleFlags != 0L) {
            // from here on notRecording also requires that nothing is being sent
            if (!notSending) {
                notRecording = false;
            }
            if (idleFlags != 0L) {
                if (notRecording) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            notRecording = false;
        }
        long recordButtonFlags = dirtyFlags & 0x1d1L;
        // cancelButton is enabled only when nothing is being sent and recordButtonChecked is false
        // or null. For example, loadingState2 false and checked false gives true; checked true
        // gives false.
        boolean recordButtonEnabled = recordButtonFlags != 0L && notSending ? notChecked : false;
        if ((dirtyFlags & 0x400L) != 0L) {
            if (secondViewModel != null) {
                recordButtonChecked = secondViewModel.recordButtonChecked;
            }
            updateRegistration(0, recordButtonChecked);
            notChecked = !ViewDataBinding.safeUnbox(recordButtonChecked != null ? (Boolean) recordButtonChecked.getValue() : recordButtonCheckedValue);
        }
        long confirmButtonFlags = dirtyFlags & 0x1f1L;
        // confirmButton is enabled only when nothing is being sent, nothing is being recorded and
        // the record button is not checked. For example, isRecording true makes notRecording
        // false, so confirmButton is disabled even when loadingState2 is false.
        if (confirmButtonFlags == 0L || !notRecording) {
            notChecked = false;
        }

        if ((dirtyFlags & 0x160L) != 0L) {
            // View.setActivated exists from API level 11, so older platforms skip the activated
            // state.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                closeButton.setActivated(ObservableValues.getBooleanValue(isRecording));
                dividerView.setActivated(ObservableValues.getBooleanValue(isRecording));
            }
            // The icon tint and the cancelButton label follow isRecording, and both run whenever
            // 0x160 is dirty.
            BindingAdapters.bindTint(iconView, isRecording, 2.5F);
            TextViewBindingAdapter.setText(cancelButton, NullableStrings.toDisplayString(buttonTextLiveDataGetDisplayString));
        }
        if ((dirtyFlags & 0x144L) != 0L) {
            BindingAdapters.bindVisibility(closeButton, recordingActive);
            BindingAdapters.bindVisibility(dividerView, recordingActive);
        }
        // With no second view model all three listener locals are null, so clicks are cleared.
        // closeButton, dividerView and cancelButton share the same record handler.
        if ((dirtyFlags & 0x140L) != 0L) {
            this.closeButton.setOnClickListener(secondViewModelOnRecordClick);
            this.frameLayout.setOnClickListener(secondViewModelOnFrameClick);
            this.dividerView.setOnClickListener(secondViewModelOnRecordClick);
            this.cancelButton.setOnClickListener(secondViewModelOnRecordClick);
            this.confirmButton.setOnClickListener(secondViewModelOnSendClick);
        }
        if ((dirtyFlags & 0x142L) != 0L) {
            this.inputLayout.setVisibility(recordButtonEnabledViewInt1);
        }
        // The hint and the confirm label depend on no observable, so they are set only on a full
        // invalidation.
        if ((dirtyFlags & 0x100L) != 0L) {
            descriptionInput.setHint(NullableStrings.toDisplayString(PromptId.ACTION_REPORT_PROBLEM_INPUT_PROBLEM_DESCRIPTION));
            TextViewBindingAdapter.setText(confirmButton, NullableStrings.toDisplayString(PromptId.ACTION_SEND_ERROR_REPORT));
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            BindingAdapters.bindText(descriptionInput, ReportErrorViewModel_sendingState);
        }
        if (recordButtonFlags != 0L) {
            this.cancelButton.setEnabled(recordButtonEnabled);
        }
        if (confirmButtonFlags != 0L) {
            this.confirmButton.setEnabled(notChecked);
        }
    }
    /**
     * setViewModel returns null for a null view model, so the binding installs no listener on the
     * view. onClick forwards to onOutsideClick of the stored view model.
     */
    public static class FrameClickListener implements View.OnClickListener {
        private ReportErrorRecordViewModel value;
        public FrameClickListener setViewModel(ReportErrorRecordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onOutsideClick(view);
        }
    }
    /**
     * Same pattern as FrameClickListener, forwarding to onSendClick; the binding attaches it to
     * confirmButton.
     */
    public static class SendClickListener implements View.OnClickListener {
        private ReportErrorRecordViewModel value;
        public SendClickListener setViewModel(ReportErrorRecordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onSendClick(view);
        }
    }
    /**
     * Same pattern, forwarding to onRecordClick; the binding attaches it to closeButton,
     * dividerView and cancelButton.
     */
    public static class ButtonClickListener implements View.OnClickListener {
        private ReportErrorRecordViewModel value;
        public ButtonClickListener setViewModel(ReportErrorRecordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onRecordClick(view);
        }
    }
}

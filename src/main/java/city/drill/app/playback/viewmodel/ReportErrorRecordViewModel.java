/*
 * Records an audio clip for an error report and shows the recorder's amplitude readings as status
 * text. The constructor builds a SoundRecorder whose listener sets isRecording from its callbacks
 * and turns errors into RECORDING_ERROR_NOTIFICATION requests. Two Rx subscriptions then derive
 * recordingActive, recordButtonEnabled and recordButtonChecked from isRecording, and request
 * RECORDING_STARTED_NOTIFICATION with the recorder's file each time recording turns on.
 * onRecordClick starts or stops by that flag, onSendClick requests SEND_REPORT, and shutdown
 * releases the recorder after the base class.
 */
package city.drill.app.playback.viewmodel;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import city.drill.app.Strings;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.report.error.di.qualifiers.RecordingFile;
import city.drill.app.util.StringUtils;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.player.AndroidPlayerController;
import city.drill.app.util.audio.SoundRecorder;
import city.drill.app.util.audio.SilenceCondition;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func0;

import timber.log.Timber;

public class ReportErrorRecordViewModel extends CloseDialogViewModel {

    public BooleanObservable recordButtonEnabled = new BooleanObservable(true);
    public BooleanObservable recordingActive = new BooleanObservable(false);
    public BooleanObservable isRecording = new BooleanObservable(false);
    public BooleanObservable recordButtonChecked = new BooleanObservable(false);

    public CharSequenceObservable reportStatusText = new CharSequenceObservable();

    Func0<File> recordingFileProvider;
    Context context;

    public ReportErrorRecordViewModel(@RecordingFile Func0<File> recordingFileProvider,
                                      @ForApplication Context context) {
        this.recordingFileProvider = recordingFileProvider;
        this.context = context;
        // bindActions creates the recorder, so it must run here, before any click, stopRecording
        // or shutdown uses it.
        bindActions();
    }

    SoundRecorder recorder;

    private void startRecording() {
        // The provider is asked for the target file on every start rather than once, so each
        // recording goes to whatever file it returns at that moment.
        recorder.startRecording2(recordingFileProvider.call(),
                500000L,
                new SilenceCondition[]{new SilenceCondition(500000L, 240000L)},
                SoundRecorder.MAX_VOLUME_UNSPECIFIED,
                240000L,
                false,
                new PlayResourceInfo.PlayResourceInfoBuilder().build(),
                new AndroidPlayerController(this.context),
                Observable.empty()
        );
    }

    private void bindActions() {
        class RecordingListenerSample implements SoundRecorder.RecordingListener {

            /**
             * Counts amplitude readings since the last onReady; every fifth one starts a new line.
             */
            int amplitudeCounter = 0;
            /**
             * Lines of readings, newest first: index 0 is the line currently being filled.
             */
            List<SpannableStringBuilder> builders = new ArrayList<>();

            @Override
            public void onReady() {
                Timber.d("onReady() called");
                // Clearing here makes each recording's status text start empty instead of
                // continuing the previous recording's readings.
                builders.clear();
                amplitudeCounter = 0;
                reportStatusText.setValue("");
            }

            @Override
            public void onStart() {
                Timber.d("onStarted");
                isRecording.setValue(true);
            }

            @Override
            public void onReadyToListen() {
            }

            @Override
            public void onSoundDetected() {
            }

            @Override
            public void onError(String message) {
                Timber.d("onError: %1$s", message);
                isRecording.setValue(false);
                requestAction(ReportErrorAction.RECORDING_ERROR_NOTIFICATION, message);
            }

            @Override
            public void onFailure() {
                // Failure goes through onError with a localized message, so it resets isRecording
                // and requests the same notification.
                onError(context.getString(Strings.recording_failed));
            }

            @Override
            public void onRecordingFinished(boolean success) {
                Timber.d("onStopped: success=%1$b", success);
                isRecording.setValue(false);
            }

            @Override
            public void onSilenceTimeout(long maxSilencePeriodMillis) {
            }

            @Override
            public void onAmplitude(int amplitude) {
                SpannableStringBuilder builder;
                // A new line is inserted at the front when the counter is 0 or a multiple of 5, so
                // readings a to f give the lines "f, " and "a, b, c, d, e, ", which are passed
                // newest first to StringUtils.join with a newline.
                if (builders.isEmpty() || amplitudeCounter % 5 == 0) {
                    builder = new SpannableStringBuilder();
                    builders.add(0, builder);
                } else {
                    builder = builders.get(0);
                }
                builder.append(Integer.toString(amplitude)).append(", ");
                amplitudeCounter++;
                reportStatusText.setValue(StringUtils.join("\n", builders));
            }

            @Override
            public void onSpeechFinished(int speechTime) {
            }
        }

        // The listener is a local class so its callbacks can set this view model's observables and
        // request actions directly.
        recorder = new SoundRecorder(new RecordingListenerSample(), context);

        // Button state maintenance
        addDisposable(isRecording.toFlowable2().filter((i) -> i)
                .doOnNext(recordingActive::setValue)
                .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .doOnNext(recordButtonEnabled::setValue)
                .subscribe((rec) -> requestAction(ReportErrorAction.RECORDING_STARTED_NOTIFICATION, recorder.getFile())));

        // Every isRecording change, on or off, maps to FALSE, so the checked state set at the
        // click lasts only until the recorder next reports a state change.
        addDisposable(isRecording.toFlowable2()
                .map((rec) -> Boolean.FALSE)
                .subscribe(recordButtonChecked.asConsumer()));

    }

    public enum ReportErrorAction {
        SEND_REPORT, RECORDING_STARTED_NOTIFICATION, RECORDING_ERROR_NOTIFICATION
    }

    public void onRecordClick(View v) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "ReportError.Record");
        recordButtonChecked.setValue(true);
        // isRecording changes only through listener callbacks (onStart sets true; onError and
        // onRecordingFinished set false), so the click follows the recorder's reported state.
        if (isRecording.getValue()) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    public void onSendClick(View v) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "ReportError.Send");
        requestAction(ReportErrorAction.SEND_REPORT);
    }

    public void stopRecording() {
        recorder.stopRecording();
    }

    @Override
    public void shutdown() {
        super.shutdown();
        recorder.shutdown();
    }
}

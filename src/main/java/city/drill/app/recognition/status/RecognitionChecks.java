/*
 * Checks whether speech recognition can run and reacts when it cannot. Each check returns a Single
 * of ExternalRecognition tagged with its source: this app's permission request, the recognition
 * app's presence, that app's audio permission, or the microphone. combineStatusesAndHandleProblems
 * runs a chain of checks in order, stops at the first problem or repair, and passes that status to
 * handleStatusProblem, which shows the matching notification and may open system settings.
 * restartRecognitionIfNecessaryOrLogError then decides whether a lesson presenter restarts
 * recognition or reports the failure.
 */
package city.drill.app.recognition.status;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.Requester;
import city.drill.app.training.request.HandleProgramErrorRequest;
import city.drill.app.core.lesson.recognition.model.ServiceFlag;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.lesson.presenter3.LessonPresenter;
import city.drill.app.training.presenter.lesson.steps.in.OpenAppSystemSettings;
import city.drill.app.training.presenter.lesson.steps.in.RequestSpeechRecognitionPermissions;
import city.drill.app.recognition.result.ExternalRecognition;
import city.drill.app.counter.LessonSession;
import city.drill.app.speech.apps.SpeechApp;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.model.ActionModel;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.PackageUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.rx.RxHost;

import io.reactivex.Single;

import timber.log.Timber;

public class RecognitionChecks {

    /**
     * REPAIRED, or INITIALLY_OK with no retries yet, waits for recognitionReady to emit true and
     * then starts or restarts recognition; every other case logs a failure event. For example,
     * INITIALLY_OK with retryAttempts 1 takes the failure path.
     */
    public static <MANAGER extends LessonSession<?, MANAGER>> void restartRecognitionIfNecessaryOrLogError(
            ExternalRecognition status,
            MessageType failureStatus,
            boolean askForReportIfInitiallyOk,
            int retryAttempts,
            LessonPresenter<?, MANAGER> presenter) {
        Timber.d("restartRecognitionIfNecessaryOrLogError() called with: status = %s; failureStatus = %s; askForReportIfInitiallyOk = %s; retryAttempts = %s",
                status,
                failureStatus,
                askForReportIfInitiallyOk,
                retryAttempts);

        if (status.status == ExternalRecognition.Status.REPAIRED
                || (status.status == ExternalRecognition.Status.INITIALLY_OK && retryAttempts == 0)) {
            // firstOrError fails if recognitionReady ends without ever emitting true.
            presenter.runWhenComplete(
                    presenter
                            .recognitionReady
                            .f()
                            .filter(s -> s)
                            .firstOrError()
                            .filter(s -> presenter.active.j())
                            .ignoreElement(),
                    () -> {
                        // A repaired status starts recognition afresh as an automatic press; an
                        // initially fine one restarts it without interrupting the service.
                        if (status.status == ExternalRecognition.Status.REPAIRED) {
                            presenter.startRecognition(PressType.AUTO);
                        } else {
                            presenter.restartRecognition(ServiceFlag.SERVICE_NO_INTERRUPT, ServiceFlag.RECOGNITION_RESTART);
                        }
                    });
        } else {
            // The failure event is tracked in every non-restart case, but only INITIALLY_OK goes
            // on to inform the user; other statuses stop here.
            Analytics.trackScreenEvent(
                    EventCategory.LESSON,
                    EventAction.FAIL,
                    failureStatus);

            if (status.status == ExternalRecognition.Status.INITIALLY_OK) {
                // With reporting requested the message goes out as a program-error request, and
                // the Meizu ROM failure also offers the Meizu security settings; otherwise it is
                // logged and shown as a plain notification.
                if (askForReportIfInitiallyOk) {
                    presenter.requestIgnoreResult(new HandleProgramErrorRequest(
                            MessageAccessor.getSpannedMessage(failureStatus).toString()));
                    if (failureStatus == PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_MEIZU_ROM) {
                        openMeizuSecuritySettings(presenter);
                    }
                } else {
                    Timber.e(MessageAccessor.getSpannedMessage(failureStatus).toString());
                    presenter.requestIgnoreResult(new ShowNotificationMessageRequest(MessageAccessor.getSpannedMessage(failureStatus)));
                }
            }
        }
    }

    public static Single<ExternalRecognition> checkSdkAndRequestStatus(Requester requester) {
        // Above API 22 the permission is requested at runtime and the answer becomes the APP
        // status; older versions report INITIALLY_OK without asking, as Android grants permissions
        // at install time before API 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return requester.request(new RequestSpeechRecognitionPermissions())
                    .map(granted -> new ExternalRecognition(ExternalRecognition.Source.APP, granted));
        } else {
            return Single.just(new ExternalRecognition(ExternalRecognition.Source.APP, ExternalRecognition.Status.INITIALLY_OK));
        }
    }

    public static Single<ExternalRecognition> combineStatusesAndHandleProblems(
            ActionModel model,
            Context context,
            Single<ExternalRecognition>... checks) {
        // concatArray subscribes to the checks one after another, so checks after the first
        // PROBLEM or REPAIRED are never run; that status, or else the last check's, is the result.
        // With no checks lastOrError fails. Problem handling is a side effect, and the status is
        // still returned.
        return Single.concatArray(checks)
                .takeUntil((io.reactivex.functions.Predicate<ExternalRecognition>) status -> ArrayUtils.contains(status.status,
                        new ExternalRecognition.Status[]{ExternalRecognition.Status.PROBLEM, ExternalRecognition.Status.REPAIRED}))
                .lastOrError()
                .doOnSuccess(status -> handleStatusProblem(status, model, context));
    }

    public static Single<ExternalRecognition> checkGoogleAppAvailable(Context context) {
        // The recognition app counts as present only if it is enabled and at least its minimum
        // version; this check never reports REPAIRED.
        return Single.fromCallable(() -> TextToSpeechPrerequisiteCheck.isAppEnabled(
                context,
                SpeechApp.RECOGNITION.getPackageName(),
                SpeechApp.RECOGNITION.minVersion))
                .map(enabled -> enabled ? ExternalRecognition.Status.INITIALLY_OK : ExternalRecognition.Status.PROBLEM)
                .map(status -> new ExternalRecognition(ExternalRecognition.Source.GOOGLE_APP_AVAILABLE, status));
    }

    public static Single<ExternalRecognition> checkRecordAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Asks whether RECORD_AUDIO is grantable for the recognition app's package rather than
            // for this app.
            return Single.fromCallable(() -> PackageUtils.getPermissionStatus(
                    Manifest.permission.RECORD_AUDIO,
                    SpeechApp.RECOGNITION.getPackageName(),
                    context))
                    .map(status -> status.grantable)
                    .map(set -> set ? ExternalRecognition.Status.INITIALLY_OK : ExternalRecognition.Status.PROBLEM)
                    .map(status -> new ExternalRecognition(ExternalRecognition.Source.GOOGLE_APP_PERMISSION, status));
        } else {
            return Single.just(new ExternalRecognition(ExternalRecognition.Source.GOOGLE_APP_PERMISSION, ExternalRecognition.Status.INITIALLY_OK));
        }
    }

    public static Single<ExternalRecognition> checkMicrophoneAvailable() {
        return Single.fromCallable(() -> {
            Timber.d("checkMicrophoneAvailable() called");

            // A short test recording tells whether another app holds the microphone.
            final AudioRecord recorder = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_DEFAULT,
                    44100);

            boolean available = true;
            // available starts true and is cleared on either failure below; release in finally
            // runs even when startRecording throws, and such an exception fails the Single.
            try {
                // An uninitialized recorder marks the microphone unavailable, and the recording
                // attempt is skipped.
                if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    available = false;
                } else {
                    recorder.startRecording();
                    // A recorder that does not reach the recording state after startRecording
                    // means another app holds the microphone.
                    if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        recorder.stop();
                        available = false;
                    }
                    recorder.stop();
                }
            } finally {
                recorder.release();
            }

            Timber.d("checkMicrophoneAvailable() available=%b", available);

            return available;
        })
                .map(set -> set ? ExternalRecognition.Status.INITIALLY_OK : ExternalRecognition.Status.PROBLEM)
                .map(state -> new ExternalRecognition(ExternalRecognition.Source.MIC, state));
    }

    public static <MANAGER extends LessonSession<?, MANAGER>> void openMeizuSecuritySettings(LessonPresenter<?, MANAGER> presenter) {
        // The subscription is registered with addDisposable; declining passes false through, and
        // only confirming opens the Meizu security settings for the recognition app.
        presenter.addDisposable(
                presenter.request(new ShowNotificationMessageRequest(
                        MessageAccessor.getSpannedMessage(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_MEIZU_ROM),
                        MessageAccessor.getMessage(PromptId.ACTION_OPEN_APP_SYSTEM_SETTINGS)))
                        .flatMap(confirmed -> confirmed
                                ? presenter
                                .request(new OpenAppSystemSettings(
                                        OpenAppSystemSettings.SettingsType.MEIZU_SECURITY,
                                        SpeechApp.RECOGNITION.getPackageName()))
                                : Single.just(confirmed))
                        .ignoreElement().subscribe());
    }

    /**
     * Only PROBLEM statuses trigger a reaction, chosen by source; REPAIRED and INITIALLY_OK are
     * ignored, as is any source without a case.
     */
    public static <T extends Requester & RxHost> void handleStatusProblem(
            ExternalRecognition status,
            T requester,
            Context context) {
        if (status.status == ExternalRecognition.Status.PROBLEM) {
            switch (status.source) {
                // This app's own permission is missing, so confirming opens the settings of this
                // app's own package.
                case APP:
                    requester.addDisposable(requester.request(new ShowNotificationMessageRequest(
                            MessageAccessor.getSpannedMessage(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_PERMISSION),
                            MessageAccessor.getMessage(PromptId.ACTION_OPEN_APP_SYSTEM_SETTINGS)))
                            .flatMap(confirmed -> confirmed
                                    ? requester.request(new OpenAppSystemSettings(context.getPackageName()))
                                    : Single.just(confirmed)).ignoreElement().subscribe());
                    break;
                case GOOGLE_APP_AVAILABLE:
                    // A missing or outdated recognition app is handed to ResultUtils.handleStatus
                    // as RECOGNITION_APP_MISSING.
                    requester.addDisposable(ResultUtils.handleStatus(
                            DataStatus.RECOGNITION_APP_MISSING,
                            null,
                            true,
                            requester)
                            .ignoreElement().subscribe());
                    break;
                case GOOGLE_APP_PERMISSION:
                    // Confirming opens the recognition app's settings rather than this app's.
                    requester.addDisposable(requester.request(new ShowNotificationMessageRequest(
                            MessageAccessor.getSpannedMessage(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_GOOGLE_APP_PERMISSION),
                            MessageAccessor.getMessage(PromptId.ACTION_OPEN_APP_SYSTEM_SETTINGS)))
                            .flatMap(confirmed -> confirmed
                                    ? requester.request(new OpenAppSystemSettings(SpeechApp.RECOGNITION.getPackageName()))
                                    : Single.just(confirmed)).ignoreElement().subscribe());
                    break;
                case MIC:
                    // A busy microphone gets a notification without an action, and no answer is
                    // awaited.
                    requester.requestIgnoreResult(new ShowNotificationMessageRequest(
                            MessageAccessor.getSpannedMessage(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_MICROPHONE_IN_USE)));
                    break;
                default:
                    break;
            }
        }
    }

}

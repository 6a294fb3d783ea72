/*
 * Drives the speed test dialog. It follows SpeedTestViewModel's state flow on the main thread and
 * turns each state into a status text, a formatted speed and a 0 to 100 progress value. A failure,
 * or a slow completed result within three minutes of creation, starts a 15-second countdown that
 * retries the test at zero; later ones just show a static message. Every status goes through
 * setStatus, which converts links so that a retry link reaches handleAction.
 */
package city.drill.app.connectivity.check.presentation;

import android.os.SystemClock;
import android.text.Spanned;

import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.actions.MessageType;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.util.RichTextUtils;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class SpeedTestResultPresenter extends CloseDialogViewModel {
    public CharSequenceObservable statusText = new CharSequenceObservable();
    public CharSequenceObservable speedText = new CharSequenceObservable();
    /**
     * Holds the rate from the latest report; every change recomputes speedText and progressValue.
     */
    public ObservableValue<Long> speedValue = new ObservableValue<>(0L);
    public ObservableValue<Integer> progressValue = new ObservableValue<>(0);
    /** The last failure as "error:message"; no layout binds it. */
    public StringObservable errorText = new StringObservable();
    public final PurchaseDialogViewModel okAction;
    final SpeedTestViewModel speedTest;
    /**
     * Set when bindActions runs; scheduleNextCheck measures elapsedRealtime against it.
     */
    long lastCheckTime;
    static final long RECHECK_DELAY_MS = TimeUnit.MINUTES.toMillis(3);
    ActionUrlHandler actionHandler = new SpeedTestResultPresenter.ActionUrlHandler(this::handleAction);

    public SpeedTestResultPresenter(final SpeedTestViewModel speedTest2) {
        speedTest = speedTest2;
        okAction = new PurchaseDialogViewModel(MessageAccessor.getAudio(PromptId.ACTION_OK).getText(), Flowable.empty());
        addChild(okAction);
        bindActions();
    }

    /**
     * Divides by 1024 until the value is below 1024, moving one unit up each time. For example,
     * 1536000 becomes 1500, then about 1.46, giving "1.5" with the third unit.
     */
    private static String formatSpeed(final long bytesPerSecond) {
        final String[] units = {
                "b/s",
                "Kb/s",
                "Mb/s",
                "Gb/s"
        };
        int unitIndex = 0;
        float currentSpeed = bytesPerSecond;
        while (currentSpeed >= 1024) {
            currentSpeed /= 1024;
            unitIndex++;
        }
        return String.format("%.1f", currentSpeed) + units[unitIndex];
    }

    private void scheduleNextCheck(MessageType errorStatus, MessageType errorMessage) {
        // Past RECHECK_DELAY_MS there is no countdown, only the static message; e.g. an error four
        // minutes after creation just shows errorStatus.
        if (SystemClock.elapsedRealtime() - lastCheckTime > RECHECK_DELAY_MS) {
            setStatus(MessageAccessor.getSpannedMessage(errorStatus));
        } else {
            timber.log.Timber.d("scheduleNextCheckIfNecessary() restarting");
            // counts down from 15 once per second until the next automatic check
            Flowable<Integer> countToNextCheck = Flowable.interval(0L, 1L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .take(16L)
                    .takeUntil(loadingState2
                            .toFlowable()
                            .skip(1L)
                            .filter((__) -> __)
                    )
                    .map((tick) -> (int) (15 - tick))
                    .share();
            bindObservable(countToNextCheck
                            .map((Integer nextUpdateSeconds) -> {
                                return MessageAccessor.getSpannedPlural
                                        (errorMessage, nextUpdateSeconds, nextUpdateSeconds);
                            })
                    , this::setStatus);
            bindObservable(countToNextCheck
                            .filter((Integer seconds) -> {
                                // At zero the test is restarted, unless it is loading.
                                return seconds == 0 && !loadingState2.getValue();
                            })
                    , (__) -> retry());
        }
    }

    private void bindActions() {
        lastCheckTime = android.os.SystemClock.elapsedRealtime();
        addChildEntry(speedTest, false);
        initialize();
        mergeLoadingStateAll(); mergeLoadingStatusAll();
        dismissClicks.setValue(MessageAccessor.getMessage(PromptId.ACTION_INTERNET_SPEED_CHECK_TITLE));
        // States are moved to the main thread before updateFromState sets the bound values.
        addDisposable(speedTest
                .getStateSubject()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateFromState));
        // progress bar: a third each for below 100 KB/s, up to 800 KB/s and above
        addDisposable(speedValue
                .toFlowable()
                .subscribe(value -> {
                    speedText.setValue(formatSpeed(value));
                    // Worked example for value 450 * 1024: (350 * 1024) / (700 * 1024) * 33 =
                    // 16.5, truncated to 16. Adding 100 / 3, which is 33 in integer maths, gives
                    // 49. The top band starts at 66 and is capped at 100.
                    if (value < 100 * 1024) {
                        progressValue.setValue((int) ((float) value / (100 * 1024f) * 33f));
                    } else if (value < 800 * 1024) {
                        progressValue.setValue((int) ((float) (value - 100 * 1024) / (700 * 1024f) * 33f) + 100 / 3);
                    } else {
                        progressValue.setValue(Math.min(100, (int) ((float) (value - 800 * 1024) / 83066880f * 33f) + 100 / 3 * 2));
                    }
                }));
    }

    /**
     * Does nothing unless the state is EMPTY, because startSpeedTest checks that; retry cancels
     * first to make that hold.
     */
    public void retrySpeedTest() {
        speedTest.startSpeedTest();
    }

    public void handleAction(final ResultAction value) {
        timber.log.Timber.d("handleAction: %1$s", value);
        switch (value) {
            case RETRY:
                retry();
                break;
        }
    }

    /**
     * cancelSpeedTest pushes EMPTY, the only state in which startSpeedTest begins a new run.
     */
    protected void retry() {
        speedTest.cancelSpeedTest();
        speedTest.startSpeedTest();
    }

    void updateFromState(final SpeedTestState state) {
        timber.log.Timber.d("updateFromState() called with: state = %s", state);
        // EMPTY clears the status with a plain empty string, which setStatus stores without span
        // conversion.
        if (state == SpeedTestState.EMPTY) {
            speedValue.setValue(0L);
            setStatus("");
        } else if (state == SpeedTestState.STARTING) {
            setStatus(MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_SPEED_TEST_STARTING));
            speedValue.setValue(0L);
        } else if (state.hasError()) {
            // Errors take the same countdown path as slow results, using the failure prompts; the
            // raw error code and message are kept in errorText.
            scheduleNextCheck
                    (
                            PromptId.ERROR_STATUS_INTERNET_SPEED_TEST_FAILURE
                            , PromptId.ERROR_STATUS_INTERNET_SPEED_TEST_FAILURE_NEXT_CHECK_IN);
            errorText.setValue(state.speedTestError + ":" + state.errorMessage);
        } else {
            speedValue.setValue(state.speedTestReport.getTransferRateBit().longValue());
            if (state.isComplete()) {
                // The thresholds match the progress bands: above 800 * 1024 is good, above 100 *
                // 1024 is average, anything else is bad and may start a retry countdown. A
                // completed 512000 gives average.
                if (speedValue.getValue() > 800 * 1024) {
                    setStatus(MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_SPEED_TEST_GOOD_RESULT));
                } else if (speedValue.getValue() > 100 * 1024) {
                    setStatus(MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_SPEED_TEST_AVERAGE_RESULT));
                } else {
                    scheduleNextCheck(
                            PromptId.STATUS_INTERNET_SPEED_TEST_BAD_RESULT,
                            PromptId.STATUS_INTERNET_SPEED_TEST_BAD_RESULT_NEXT_CHECK_IN
                    );
                }
            } else {
                // Reports that are not complete only show the in-progress message, while the speed
                // keeps updating.
                setStatus(MessageAccessor.getSpannedMessage(PromptId.STATUS_INTERNET_SPEED_TEST_IN_PROGRESS));
            }
        }
    }

    /**
     * Spanned texts get their tracking spans replaced through actionHandler, so a retry link calls
     * handleAction; other texts are stored as given.
     */
    void setStatus(final CharSequence statusText2) {
        statusText.setValue
                (statusText2 instanceof Spanned ? RichTextUtils.replaceTrackingSpans((Spanned) statusText2, actionHandler) : statusText2);
    }

    enum ResultAction {
        RETRY("retry/");

        String mUrlPrefix;

        ResultAction(String urlPrefix) {
            mUrlPrefix = urlPrefix;
        }

        /**
         * Returns the first action whose prefix starts url, or null when none matches.
         */
        public static ResultAction fromUrl(String url) {
            for (final ResultAction action : values()) {
                if (url.startsWith(action.getUrlPrefix())) {
                    return action;
                }
            }
            return null;
        }

        String getUrlPrefix() {
            return mUrlPrefix;
        }
    }

    class ActionUrlHandler extends RichTextUtils.ActionSpanConverter<SpeedTestResultPresenter.ResultAction> {
        public ActionUrlHandler(final rx.functions.Action1<ResultAction> connectionActionBi) {
            super(SpeedTestResultPresenter.ResultAction::fromUrl, connectionActionBi);
        }
    }
}

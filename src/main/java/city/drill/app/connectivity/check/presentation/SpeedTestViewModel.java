/*
 * Runs one upload speed test at a time and publishes its progress in stateSubject, whose current
 * value also gates new runs. startSpeedTest starts only from EMPTY, and cancelSpeedTest disposes
 * the run and returns the state to EMPTY. A run wraps the socket in an Observable through
 * SpeedTestFactory and is cut off after five seconds; a run that stopped half way then gets a
 * final state. Finished or failed states are posted as ConnectionSpeedTestDone, and a failure
 * moves the next run to the next upload URL. Bus handlers let other code start, reset or read the
 * test.
 */
package city.drill.app.connectivity.check.presentation;

import city.drill.app.connectionspeed.event.ConnectionSpeedTestDone;
import city.drill.app.connectionspeed.query.GetConnectionSpeedTestState;
import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.operation.OperationBase;
import city.drill.app.bus.ActionMethod;
import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.training.presenter.lesson.steps.in.BackgroundConnectionSpeedTest;

import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.model.SpeedTestError;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

@RetainedFragmentScope
public class SpeedTestViewModel extends OperationBase {

    /**
     * Upload targets; urlIndex picks one and advances after each failure.
     */
    public static final String[] uploadUrls = {
            "https://ookla1.neon-it.de/speedtest/upload.php",
            "http://speedtest3.lwlcom.net/speedtest/upload.php",
            "http://reims.testdebit.info/speedtest/upload.php",
            "http://speedtest.digicelabc.net/upload.php",
    };
    /**
     * Limit for a whole run; the state reached by then is finalised.
     */
    public static final int uploadTimeoutMs = (int) TimeUnit.SECONDS.toMillis(5);

    io.reactivex.disposables.Disposable speedTestDisposable;
    /**
     * Starts at EMPTY and replays the latest state to new subscribers such as
     * SpeedTestResultPresenter.
     */
    io.reactivex.processors.BehaviorProcessor<SpeedTestState> stateSubject = io.reactivex.processors.BehaviorProcessor.createDefault(SpeedTestState.EMPTY);
    int urlIndex = 0;
    /**
     * One socket is reused for every run; each run adds its own listener and removes it again on
     * release.
     */
    SpeedTestSocket speedTestClient = new SpeedTestSocket();
    SpeedTestStateStore stateStore;

    public SpeedTestViewModel(SpeedTestStateStore stateStore2) {
        stateStore = stateStore2;
        bindActions();
    }

    public Flowable<SpeedTestState> getStateSubject() {
        return stateSubject;
    }

    public void cancelSpeedTest() {
        // Disposing triggers the listener's release, which stops an unfinished upload; with no
        // run, this method only resets the state.
        if (speedTestDisposable != null) {
            speedTestDisposable.dispose();
            speedTestDisposable = null;
        }
        // EMPTY is what lets startSpeedTest begin again.
        stateSubject.onNext(SpeedTestState.EMPTY);
    }

    void bindActions() {
        getBus()
                .register(new SpeedTestViewModel.SpeedTestEventHandler());
        addChild(stateStore);
        initialize();
        // after a failure the next run uses the next upload server
        addDisposable(getStateSubject()
                .filter(SpeedTestState::hasError)
                .subscribe(
                        (state) -> {
                            // With four URLs, an index of 3 wraps to 0.
                            urlIndex = (urlIndex + 1) % uploadUrls.length;
                        }
                )
        );
        addDisposable(getStateSubject()
                .filter((state) -> {
                    // Only end states are posted; EMPTY is excluded explicitly, so a cancel posts
                    // nothing.
                    return state != SpeedTestState.EMPTY && (state.hasError() || state.isComplete());
                })
                .subscribe(
                        (state) -> {
                            post(new ConnectionSpeedTestDone(state));
                        }
                )
        );
    }

    public void startSpeedTest() {
        // Any other state, including a finished one, makes this call do nothing until
        // cancelSpeedTest runs.
        if (stateSubject.getValue() == SpeedTestState.EMPTY) {
            speedTestDisposable = bindObservable(SpeedTestViewModel.SpeedTestFactory.create(speedTestClient,
                    (speedTest) -> {
                        // The URL comes from ApiConfig under the key speed_test_url, with the
                        // current list entry as the second argument.
                        String url = ApiConfig.url("speed_test_url", uploadUrls[urlIndex]);
                        timber.log.Timber.d("checkSpeed: starting upload to %s", url);
                        // Starts an upload of 1024 * 1024 bytes to that URL.
                        speedTest.startUpload(url, 1024 * 1024, 50);
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
                    .takeUntil(Flowable.timer(uploadTimeoutMs, TimeUnit.MILLISECONDS))
                    .concatWith(Maybe.fromCallable(() -> {
                        // Runs after the stream ends and reads the latest state. A state still
                        // STARTING becomes a socket-timeout error, and a partial report becomes a
                        // 100 percent result carrying that report. A finished or failed state
                        // gives null, which leaves the Maybe empty, so nothing more is emitted.
                        // For example, a run at 60 percent after five seconds ends as complete
                        // with the rate measured so far.
                        SpeedTestState state = stateSubject.getValue();
                        if (!state.isComplete() && !state.hasError()) {
                            if (state == SpeedTestState.STARTING) {
                                return state.withError(SpeedTestError.SOCKET_TIMEOUT, "Report timeout");
                            } else {
                                return state.withReport(100f, state.speedTestReport);
                            }
                        } else {
                            return null;
                        }
                    }))
                    .compose(trackOperation("connectionSpeedTest")), stateSubject::onNext
            );
        }
    }

    class SpeedTestEventHandler {
        @ActionMethod
        public Maybe<Boolean> handle(BackgroundConnectionSpeedTest event) {
            // fromAction completes empty, so defaultIfEmpty makes every call answer true.
            return Maybe.<Boolean>fromAction(() -> {
                // A running test is left alone; otherwise the old state is cleared and a new run
                // begins.
                if (!stateSubject.getValue().isInProgress()) {
                    cancelSpeedTest();
                    startSpeedTest();
                }
            }).defaultIfEmpty(Boolean.TRUE);
        }

        @ActionMethod
        public Maybe<Boolean> handle(ResetSpeedTestAction event) {
            // The cancel runs on the io scheduler, and the caller gets true.
            return Maybe.<Boolean>fromAction(SpeedTestViewModel.this::cancelSpeedTest).subscribeOn(io.reactivex.schedulers.Schedulers.io()).defaultIfEmpty(Boolean.TRUE);
        }

        @ActionMethod
        public Maybe<SpeedTestState> handle(GetConnectionSpeedTestState query) {
            // The state is read at subscription time, so the answer is the one current when the
            // caller subscribes.
            return Maybe.fromCallable(() -> {
                SpeedTestState result = stateSubject.getValue();
                return result;
            });
        }
    }

    public static class SpeedTestFactory {
        /**
         * Wraps a speed test run in an observable: a listener is attached to the test
         * before the consumer starts it, and is detached again on disposal.
         *
         * @return a SpeedTestState Observable
         */
        public static Observable<SpeedTestState> create(
                final SpeedTestSocket speedTest,
                final hu.akarnokd.rxjava2.functions.PlainConsumer<SpeedTestSocket> consumer) {
            return Observable.create(emitter -> {
                // The listener registers itself and emits STARTING before the consumer starts the
                // upload, so no early callback is missed.
                new SpeedTestViewModel.SpeedTestFactory.SpeedTestListener(speedTest, emitter);
                consumer.accept(speedTest);
            });
        }

        static final class SpeedTestListener implements fr.bmartel.speedtest.inter.ISpeedTestListener {
            private final SpeedTestSocket speedTest;
            private final ObservableEmitter<? super SpeedTestState> emitter;
            boolean completed = false;
            private SpeedTestState currentState;

            SpeedTestListener(final SpeedTestSocket test,
                              final ObservableEmitter<? super SpeedTestState> emitter) {
                speedTest = test;
                this.emitter = emitter;
                currentState = SpeedTestState.STARTING;
                speedTest.addSpeedTestListener(this);

                this.emitter.setCancellable(this::release);
                this.emitter.onNext(currentState);
            }

            @Override
            public void onProgress(float percent, fr.bmartel.speedtest.SpeedTestReport report) {
                timber.log.Timber.d("onProgress() called with: percent = %s; report = %s", percent, report);
                // Callbacks after disposal are ignored, so nothing is emitted to a finished
                // stream.
                if (!emitter.isDisposed()) {
                    if (percent == 100f) {
                        // full progress is treated as completion
                        speedTest.forceStopTask();
                        onCompletion(report);
                    } else {
                        // Each report builds on the previous state, so currentState always holds
                        // the latest percentage and report.
                        emitter.onNext(currentState = currentState.withReport(percent, report));
                    }
                }
            }

            @Override
            public void onCompletion(fr.bmartel.speedtest.SpeedTestReport report) {
                timber.log.Timber.d("onCompletion() called with: report = %s", report);
                if (!emitter.isDisposed()) {
                    emitter.onNext(currentState = currentState.withReport(100f, report));
                    completed = true;
                    // completed is set before onComplete, whose disposal runs release, so release
                    // does not stop the task a second time.
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(SpeedTestError speedTestError, String errorMessage) {
                timber.log.Timber.d("onError() called with: speedTestError = %s; errorMessage = %s", speedTestError, errorMessage);
                if (!emitter.isDisposed()) {
                    speedTest.forceStopTask();
                    // Errors also end the stream with onComplete; the failure travels as a state,
                    // not as onError.
                    emitter.onNext(currentState = currentState.withError(speedTestError, errorMessage));
                    completed = true;
                    emitter.onComplete();
                }
            }

            /**
             * The test is stopped only if it never completed or failed, because those paths
             * already call forceStopTask().
             */
            protected void release() {
                timber.log.Timber.d("release() called");
                if (!completed) {
                    speedTest.forceStopTask();
                }
                speedTest.removeSpeedTestListener(this);
            }
        }
    }
}

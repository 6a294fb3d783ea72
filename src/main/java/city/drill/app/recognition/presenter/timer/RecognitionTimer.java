/*
 * Waits out a delay on a handler thread's looper and reports whether the delay ran out or a stop
 * came first. initScheduler must run before the Maybe from waitForDelay is subscribed, because the
 * timer branch runs on mScheduler. The Maybe emits true when the delay elapses and false when a
 * true value reaches the stop branch first.
 */
package city.drill.app.recognition.presenter.timer;

import android.os.HandlerThread;

import city.drill.app.counter.StoppableState;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RecognitionTimer
    extends StoppableState<RecognitionTimer> {

  /**
   * Transient and set only by initScheduler; the timer in waitForDelay needs it non-null.
   */
  transient Scheduler mScheduler;

  @Override
  protected RecognitionTimer createInstance() {
    return new RecognitionTimer();
  }

  public void initScheduler(HandlerThread worker) {
    mScheduler = AndroidSchedulers.from(worker.getLooper());
  }

  public Maybe<Boolean> waitForDelay(Single<Long> delay) {
    stopRequested.m(false);

    return delay
        .doOnSuccess(delayValue -> Timber.d("delay: %d ms", delayValue))
        .doOnSuccess(__ -> started.m(true))
        .flatMapMaybe(
            delayValue -> Single.ambArray(
                stopRequested.f().filter(b -> b).firstOrError().map(b -> false),
                Single.timer(delayValue, TimeUnit.MILLISECONDS, mScheduler).map(t -> true))
                .toMaybe()
                .doOnSuccess(b -> Timber.d("Success: %b", b))
                .doFinally(() -> Timber.d("doFinally"))
                .doOnSuccess(b -> started.m(false)));
  }
}

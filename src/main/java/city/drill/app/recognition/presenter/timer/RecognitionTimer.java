package city.drill.app.recognition.presenter.timer;

import android.os.HandlerThread;

import city.drill.app.counter.StoppableState;

import j.c.c0;
import j.c.d0;
import j.c.j0.c.a;
import j.c.n_2;

import java.util.concurrent.TimeUnit;

import q.a.c;

public class RecognitionTimer
    extends StoppableState<RecognitionTimer> {

  transient c0 mScheduler;

  @Override
  protected RecognitionTimer createInstance() {
    return new RecognitionTimer();
  }

  public void initScheduler(HandlerThread worker) {
    mScheduler = a.a(worker.getLooper());
  }

  /**
   * Emits true when the delay runs out first and false when a stop is requested first; whichever
   * comes first wins and the other is dropped.
   */
  public n_2<Boolean> waitForDelay(d0<Long> delay) {
    // Cleared before subscribing so an earlier stop request cannot end this wait at once.
    stopRequested.m(false);

    return delay
        .B(delayValue -> c.a("delay: %d ms", delayValue))
        .B(__ -> started.m(true))
        .H(
            delayValue -> d0.e(
                stopRequested.f().t0(b -> b).w0().N(b -> false),
                d0.e0(delayValue, TimeUnit.MILLISECONDS, mScheduler).N(t -> true))
                .g0()
                .y(b -> c.a("Success: %b", b))
                .t(() -> c.a("doFinally"))
                .y(b -> started.m(false)));
  }
}

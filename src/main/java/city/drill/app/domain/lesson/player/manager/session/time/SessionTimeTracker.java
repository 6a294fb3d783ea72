/*
 * Measures the real time spent in a session. start records the wall-clock start once, then begins
 * a one-second ticker on the lesson scheduler. Each tick adds the elapsed
 * SystemClock.elapsedRealtime milliseconds to mUsedTime. mLastUpdatedTime holds the clock reading
 * at the last update, and prepare zeroes it if it lies in the future. reset clears all three
 * values, and copyState carries them to another instance.
 */
package city.drill.app.domain.lesson.player.manager.session.time;

import android.os.SystemClock;

import city.drill.app.action.core.ActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.state.StateType;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

public abstract class SessionTimeTracker<AMT extends SessionTimeTracker> extends ActionManager<AMT> {
    /**
     * The time the learning unit started
     */
    ZonedDateTime mStartTime;
    /**
     * SystemClock.elapsedRealtime reading, in milliseconds, at the last addition to mUsedTime.
     */
    long mLastUpdatedTime;
    /**
     * The actual time a student spent in a single learning unit inside the lesson
     */
    long mUsedTime;

    /**
     * Set in prepare; the used-time ticker runs on it.
     */
    transient Scheduler mLessonScheduler;

    private void updateUsedTime() {
        // A gap longer than one minute is not counted: the baseline jumps to now. With a baseline
        // of 100_000 and now 400_000, the gap of 300_000 is dropped; a 20_000 gap would be added
        // on the first tick. A zeroed baseline is also dropped this way.
        if (SystemClock.elapsedRealtime() - mLastUpdatedTime > TimeUnit.MINUTES.toMillis(1)) {
            mLastUpdatedTime = SystemClock.elapsedRealtime();
        }
        // Each tick adds the time since the previous reading, about 1_000 ms, then stores a fresh
        // reading as the new baseline.
        mClearOnStopDisposable.add(
                Flowable.interval(1, 1, TimeUnit.SECONDS, mLessonScheduler)
                        .map(tick -> SystemClock.elapsedRealtime())
                        .subscribe(now -> {
                            mUsedTime += now - mLastUpdatedTime;
                            mLastUpdatedTime = SystemClock.elapsedRealtime();
                        })
        );
    }

    @Override
    public Single<Boolean> prepare() {
        return request(new GetLessonSchedulerRequest())
                .doOnSuccess(scheduler -> mLessonScheduler = scheduler)
                .doOnSuccess(scheduler -> {
                    // elapsedRealtime restarts at boot, so a value carried over from before can be
                    // ahead of the clock. Zeroing it lets the one-minute rule reset the baseline
                    // rather than adding a negative gap.
                    if (mLastUpdatedTime > SystemClock.elapsedRealtime()) {
                        mLastUpdatedTime = 0;
                    }
                })
                .flatMap(scheduler -> super.prepare());
    }

    @Override
    public void reset() {
        super.reset();
        mStartTime = null;
        mLastUpdatedTime = 0L;
        mUsedTime = 0L;
    }

    @Override
    public Single<Boolean> start() {
        return Single.fromCallable(() -> {
                    // Only the first start sets it, so later starts keep the original start time.
                    if (mStartTime == null)
                        mStartTime = ZonedDateTime.now();
                    return Boolean.TRUE;
                })
                .flatMap(s -> super.start())
                .doOnSuccess(b -> updateUsedTime());
    }

    @Override
    public void copyState(AMT fromManager, AMT toManager, StateType state) {
        super.copyState(fromManager, toManager, state);
        if (fromManager != null) {
            toManager.mStartTime = fromManager.mStartTime;
            toManager.mLastUpdatedTime = fromManager.mLastUpdatedTime;
            toManager.mUsedTime = fromManager.mUsedTime;
        }
    }

    public ZonedDateTime getStartTime() {
        return mStartTime;
    }

    public long getUsedTime() {
        return mUsedTime;
    }

    public void setStartTime(ZonedDateTime startTime) {
        mStartTime = startTime;
    }
}

package city.drill.app.domain.lesson.player.manager.session.time;

import android.os.SystemClock;

import city.drill.app.action.core.ActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.state.StateType;

import j.c.c0;
import j.c.d0;
import j.c.i_2;

import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

/**
 * Counts the time spent while running, ticking once a second on the lesson scheduler.
 */
public abstract class SessionTimeTracker<AMT extends SessionTimeTracker> extends ActionManager<AMT> {
    /**
     * The time the learning unit started
     */
    ZonedDateTime mStartTime;
    long mLastUpdatedTime;
    /**
     * The actual time a student spent in a single learning unit inside the lesson
     */
    long mUsedTime;

    transient c0 mLessonScheduler;

    /**
     * A last update older than one minute is moved to now, so a long pause is not counted as used
     * time.
     */
    private void updateUsedTime() {
        if (SystemClock.elapsedRealtime() - mLastUpdatedTime > TimeUnit.MINUTES.toMillis(1)) {
            mLastUpdatedTime = SystemClock.elapsedRealtime();
        }
        mClearOnStopDisposable.b(
                i_2.O0(1, 1, TimeUnit.SECONDS, mLessonScheduler)
                        .T0(tick -> SystemClock.elapsedRealtime())
                        .y1(now -> {
                            // Each tick adds the elapsed milliseconds since the previous tick.
                            mUsedTime += now - mLastUpdatedTime;
                            mLastUpdatedTime = SystemClock.elapsedRealtime();
                        })
        );
    }

    @Override
    public d0<Boolean> prepare() {
        return request(new GetLessonSchedulerRequest())
                .B(scheduler -> mLessonScheduler = scheduler)
                .B(scheduler -> {
                    // The elapsed clock restarts after a reboot, so a stored value ahead of it is
                    // cleared before counting.
                    if (mLastUpdatedTime > SystemClock.elapsedRealtime()) {
                        mLastUpdatedTime = 0;
                    }
                })
                .F(scheduler -> super.prepare());
    }

    @Override
    public void reset() {
        super.reset();
        mStartTime = null;
        mLastUpdatedTime = 0L;
        mUsedTime = 0L;
    }

    /**
     * Keeps an existing start time, so restarting does not move it.
     */
    @Override
    public d0<Boolean> start() {
        return d0.K(() -> {
                    if (mStartTime == null)
                        mStartTime = ZonedDateTime.now();
                    return Boolean.TRUE;
                })
                .F(s -> super.start())
                .B(b -> updateUsedTime());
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

/*
 * Base for a scheduled lesson that tracks used time and phrase results through two child managers,
 * and holds a LessonSchedule and an optional ScheduleTask. prepare creates any missing manager by
 * reflection before super.prepare runs. A lesson counts as finished once used time reaches the
 * schedule's length or the server-adjusted clock reaches its end date, and CompletionChecker
 * answers the timeout condition by asking the bus for used time. Each with method returns a full
 * copy and leaves this instance unchanged. loadResults gathers start time, used time and the
 * schedule from the bus and passes them to buildResults.
 */
package city.drill.app.engine.lesson.episode.flow.base.manager;

import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.model.LessonResult;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.domain.lesson.player.manager.session.result.PhraseResultsManager;
import city.drill.app.domain.lesson.player.manager.session.time.UsageTimeTracker;
import city.drill.app.core.lesson.impl.player.session.timing.condition.LessonTimeoutCondition;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetCurrentLessonStartTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetLessonUsedTime;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentGlobalLessonSettings;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLessonRecordings;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.engine.shared.reactive.function.RxFunctions;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

public abstract class AbstractLesson<LEARNING_UNIT extends LearningUnit,
        USED_TIME_MANAGER extends UsageTimeTracker<USED_TIME_MANAGER>,
        STATS_MANAGER extends PhraseResultsManager<?, ?, ?, STATS_MANAGER>,
        RESULTS extends LessonResult<LEARNING_UNIT, ?>,
        AM extends AbstractLesson<LEARNING_UNIT, USED_TIME_MANAGER, STATS_MANAGER, ?, ?>>
    extends AbstractStoppableLearningUnit<LEARNING_UNIT, AM> {

    /**
     * These Class objects let prepare, copyState and withStartTime create managers through no-arg
     * constructors.
     */
    transient final Class<USED_TIME_MANAGER> mLessonUsedTimeManagerClass;
    transient final Class<STATS_MANAGER> mLessonStatsManagerClass;
    USED_TIME_MANAGER mUsedTimeManager;
    STATS_MANAGER mLessonStatsManager;
    /**
     * reset replaces this with a built default rather than null, because getRemainingTime and
     * isLessonEnded dereference it unchecked.
     */
    LessonSchedule mLessonSettings;
    /**
     * Null after reset until withTask sets it on a copy.
     */
    ScheduleTask mTask;

    public AbstractLesson(LEARNING_UNIT learningUnit,
                   boolean stopped,
                   LessonSchedule lessonSettings,
                   Class<USED_TIME_MANAGER> lessonUsedTimeManagerClass,
                   Class<STATS_MANAGER> lessonStatsManagerClass) {
        super(learningUnit);
        mLessonSettings = lessonSettings;
        // The stopped flag comes from the caller here, while a new episode lesson starts
        // unstopped.
        mStopped = stopped;
        mLessonUsedTimeManagerClass = lessonUsedTimeManagerClass;
        mLessonStatsManagerClass = lessonStatsManagerClass;
        registerHandlers();
    }

    private void registerHandlers() {
        getBackend().register(new DataProviders());
        getBackend().register(new CompletionChecker());
    }

    @Override public Single<Boolean> prepare() {
        // Same lazy pattern as in the episode lesson: existing managers are kept, and a reflection
        // failure becomes an error of the Single.
        return Single.fromCallable(() -> {
            if (mUsedTimeManager == null) {
                addChildActionManager(mUsedTimeManager = mLessonUsedTimeManagerClass.newInstance());
            }
            if (mLessonStatsManager == null) {
                addChildActionManager(mLessonStatsManager = mLessonStatsManagerClass.newInstance());
            }
            return true;
        }).flatMap(ignored -> super.prepare());

    }

    @Override public void reset() {
        super.reset();
        mTask = null;
        mLessonSettings = new LessonSchedule.LessonScheduleBuilder().build();

    }

    @Override public void copyState(AM from, AM to, StateType stateType) {
        super.copyState(from, to, stateType);
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            syncChildAction(from, to, stateType, (toObj, childObj) -> toObj.mUsedTimeManager = childObj, val -> val.mUsedTimeManager, mLessonUsedTimeManagerClass);
            syncChildAction(from, to, stateType, (toObj, childObj) -> toObj.mLessonStatsManager = childObj, val -> val.mLessonStatsManager, mLessonStatsManagerClass);
            // A null source leaves the settings and task as they were, though children are still
            // synced.
            if (from != null) {
                to.mLessonSettings = from.mLessonSettings;
                to.mTask = from.mTask;
            }
        }
    }

    public long getRemainingTime() {
        // Example: a length of 1,800,000 with 600,000 used gives 1,200,000. The result goes
        // negative once used time passes the length, and both values are in the unit getUsedTime
        // reports.
        return mLessonSettings.lessonLength - getUsedTime();
    }

    public Single<RESULTS> loadResults() {
        // zip waits for all three answers and fails if any request fails. Used time is converted
        // from ms to whole seconds, truncating, so 95,400 ms becomes 95 s.
        return Single.zip(
            request(new GetCurrentLessonStartTime()),
            request(new GetLessonUsedTime()),
            request(new GetCurrentGlobalLessonSettings<LessonSchedule>()),
            (lessonStartTime, usedTime, lessonSchedule) -> buildResults(lessonStartTime, TimeUnit.MILLISECONDS.toSeconds(usedTime), lessonSchedule)
        ).flatMap(RxFunctions.identity()); // unwraps the single built by buildResults
    }

    public LessonSchedule getLessonSettings() {
        return mLessonSettings;
    }

    public ScheduleTask getTask() {
        return mTask;
    }

    public long getUsedTime() {
        // Gives 0 before prepare has created a manager, so isStarted is false then.
        return mUsedTimeManager == null ? 0 : mUsedTimeManager.getUsedTime();
    }

    /** True once some lesson time has been used. */
    public boolean isStarted() {
        return getUsedTime() > 0;
    }

    /** Results are pending while lesson time has been used and not yet cleared by clearResults. */
    public boolean hasPendingResults() {
        return isStarted();
    }

    /** After the results were sent: used time and phrase statistics start again from zero. */
    public void clearResults() {
        if (mUsedTimeManager != null) {
            mUsedTimeManager.reset();
        }
        if (mLessonStatsManager != null) {
            mLessonStatsManager.reset();
        }
    }

    public boolean isLessonEnded() {
        // The offset in ms moves the local clock towards server time; with an offset of 5,000 the
        // check acts 5 s earlier. Reaching the end date exactly already counts as ended.
        return !ZonedDateTime.now().plus(mLessonSettings.serverTimeOffset, org.threeten.bp.temporal.ChronoUnit.MILLIS).isBefore(mLessonSettings.lessonEndDate);
    }

    public AM markStopped() {
        mStopped = true;
        return (AM) this;
    }

    protected void setLessonSettings(LessonSchedule lessonSettings) {
        mLessonSettings = lessonSettings;
    }

    public AM withLessonSettings(LessonSchedule lessonSettings) {
        // Changes a full copy and leaves this instance unchanged.
        AM am = copy(DefaultStateType.FULL);
        am.setLessonSettings(lessonSettings);
        return am;
    }

    public AM withStartTime(ZonedDateTime startTime) {
        AM am = copy(DefaultStateType.FULL);
        // The copy has no manager when prepare never ran, so one is created directly, and any
        // reflection failure is rethrown as a RuntimeException.
        if (am.mUsedTimeManager == null) {
            try {
                am.mUsedTimeManager = mLessonUsedTimeManagerClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        am.mUsedTimeManager.setStartTime(startTime);
        return am;
    }

    public AM withTask(ScheduleTask task) {
        AM am = copy(DefaultStateType.FULL);
        am.mTask = task;
        return am;
    }

    /**
     * loadResults passes the GetCurrentLessonStartTime answer as the first argument and used time
     * already in whole seconds.
     */
    protected abstract Single<RESULTS> buildResults(ZonedDateTime lessonEndTime, long usedTimeSeconds, LessonSchedule lessonSchedule);

    class CompletionChecker {
        @ActionMethod
        public Maybe<Boolean> handle(LessonTimeoutCondition condition) {
            // Used time comes from the bus, not from mUsedTimeManager. The result is true once
            // used time reaches the length (1,800,000 used of 1,800,000 gives true) or when
            // isLessonEnded holds.
            return request(new GetLessonUsedTime())
                .map(usedTime -> mLessonSettings.lessonLength <= usedTime || isLessonEnded())
                .toMaybe();
        }
    }

    class DataProviders {
        @ActionMethod
        public <PHRASE extends TranslatedPhrase> Maybe<HashMap<PHRASE, HashMap<ContentType, List<File>>>> handle(GetCurrentLessonRecordings<PHRASE> ref) {
            // A fresh empty map on every call; this base keeps no recordings.
            return Maybe.fromCallable(HashMap::new);
        }

        @ActionMethod
        public Maybe<LessonSchedule> handle(GetCurrentGlobalLessonSettings<LessonSchedule> ref) {
            return Maybe.fromCallable(() -> mLessonSettings);
        }
    }
}

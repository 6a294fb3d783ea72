/*
 * Models a timed lesson on a placeholder course, using the generic lesson base with its own state
 * and content types. It adds a remaining-time override and a serial marker that decides
 * completion, and carries both across full state copies. It builds end-of-lesson results from the
 * collected phrase results plus an empty recordings map.
 */
package city.drill.app.features.speak.lesson.timed.model;

import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.main.data.api.lesson.PhraseResultData;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.features.speak.lesson.timed.content.LessonContentProvider;
import city.drill.app.features.speak.lesson.timed.state.CourseStateData;
import city.drill.app.domain.lesson.player.manager.session.result.request.GetPhraseResults;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;

import io.reactivex.Single;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;

public class TimedCourse extends AbstractLesson<Course, CourseStateData, LessonContentProvider,
		GlobalLessonResults, TimedCourse> {

  /**
   * The schedule constructor stamps this value into mSerialVersion and isCompleted compares
   * against it, so changing the value makes instances stamped with the old one report completed.
   */
  private static final int SERIAL_VERSION_ID = 2;

  /**
   * Set only by the constructor taking a schedule; instances created otherwise count as completed.
   */
  private int mSerialVersion;

  /**
   * A negative value means unset, so getRemainingTime defers to the base; reset sets it back to
   * -1. For example, after withRemainingTime(30000) the getter returns 30000.
   */
  private long mRemainingTime = -1;

  public static final Course NO_ID_COURSE = new Course.CourseBuilder()
      .setId("NO_ID").build();

  /** What a timed course starts from before a schedule is loaded: the default lesson schedule. */
  public static final class Config {
    private final LessonSchedule settings = new LessonSchedule.LessonScheduleBuilder().build();

    public LessonSchedule getSettings() {
      return settings;
    }
  }

  private static final Config CONFIG = new Config();

  public Config getConfig() {
    return CONFIG;
  }

  /**
   * Gives the base a fresh default schedule and false for initialization, then replaces the
   * schedule with the shared Config one.
   */
  public TimedCourse() {
    super(NO_ID_COURSE, false, new LessonSchedule.LessonScheduleBuilder().build(), CourseStateData.class, LessonContentProvider.class);
    this.setLessonSettings(getConfig().getSettings());
  }

  @Override public void reset() {
    super.reset();
    mRemainingTime = -1;
  }

  @Override public boolean isCompleted() {
    return mSerialVersion != SERIAL_VERSION_ID;
  }

  @Override public long getRemainingTime() {
    return mRemainingTime < 0 ? super.getRemainingTime() : mRemainingTime;
  }

  @Override protected Single<GlobalLessonResults> buildResults(
      final ZonedDateTime startDate, final long lessonTime, final LessonSchedule schedule) {
    // Zips the phrase-results request with an already completed empty recordings map, so one
    // result is emitted when the phrase results arrive; an error from the request fails the whole
    // Single.
    return Single.zip(
        request(new GetPhraseResults<PhraseResultData>()),
        Single.just(Collections.<TranslatedPhrase, Map<ContentType, List<File>>>emptyMap()),
        (results, recordings) -> {
          // Each cast restores the GlobalLessonResults.Builder type between the chained setters.
          final GlobalLessonResults.Builder builder =
              ((GlobalLessonResults.Builder) ((GlobalLessonResults.Builder)
              ((GlobalLessonResults.Builder) new GlobalLessonResults.Builder()
                  .setLessonNumber(schedule.lessonNumber)
                  .setLessonTime(lessonTime))
                  .setPhraseResults(results))
                  .setLessonStartDate(startDate))
                  .setRecordings(recordings);

          builder.setLastLessonSettings(schedule);

          return builder.build();

        });
  }

  @Override
  public void copyState(TimedCourse from, TimedCourse to, StateType stateType) {
    super.copyState(from, to, stateType);

    // Only full copies carry the marker and the remaining time; with a null source the target
    // keeps its own values.
    if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)
        && from != null) {

      to.mSerialVersion = from.mSerialVersion;
      to.mRemainingTime = from.mRemainingTime;
    }

  }

  /**
   * Changes this instance and returns it, so calls can be chained.
   */
  public TimedCourse withRemainingTime(long remainingTime) {
    this.mRemainingTime = remainingTime;
    return this;
  }

  public TimedCourse(boolean applicationInitialized, final LessonSchedule settings) {
    super(NO_ID_COURSE, applicationInitialized, settings,
        CourseStateData.class, LessonContentProvider.class);
    mSerialVersion = SERIAL_VERSION_ID;
  }
}

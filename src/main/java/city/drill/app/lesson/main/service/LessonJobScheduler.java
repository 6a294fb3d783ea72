/*
 * Static wrapper around FirebaseJobDispatcher that schedules and cancels the jobs LessonJobService
 * runs. setDispatcher must be called before any other method, or getDispatcher throws an
 * IllegalStateException. Each analytics job carries the course id, the app part and the lesson
 * number in its extras, which the service reads back using the same key constants. Analytics tags
 * are built per course, so each course has at most one pending analytics job.
 */
package city.drill.app.lesson.main.service;

import android.os.Bundle;

import city.drill.app.part.AppPart;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;

import org.threeten.bp.LocalDateTime;

import timber.log.Timber;

public class LessonJobScheduler {

  /**
   * This is the analytics tag prefix. LessonJobService recognizes analytics jobs with startsWith,
   * because each tag ends in a course id.
   */
  static final String ANALYTICS_APP_ID = "ANALYTICS_SYNCHRONIZATION";
  static final String REMIND = "REMIND";
  static final String LESSON_ID = "LESSON_NUMBER";
  static final String COURSE_ID = "COURSE";
  static final String APPLICATION_ID = "APPLICATION_ID";

  private static FirebaseJobDispatcher dispatcher;

  public static void setDispatcher(FirebaseJobDispatcher d) {
    dispatcher = d;
  }

  /**
   * Get the {@link FirebaseJobDispatcher} instance, ensure it is not null
   */
  private static FirebaseJobDispatcher getDispatcher() {
    if (dispatcher == null) {
      throw new IllegalStateException("JobScheduler is not properly initialized. "
          + "Make sure to call the setup method in your Application.onCreate");
    }
    return dispatcher;
  }

  public static void scheduleAnalyticsSynchronizationJobAt(String courseId, AppPart part, long lessonNumber, LocalDateTime time) {
    Timber.d("scheduleAnalyticsSynchronizationJobAt() called with: courseId = %s; lessonNumber = %d; time = %s", courseId, lessonNumber, time);
    // The start is the number of seconds from now until the given time. For example, a time 90
    // seconds ahead gives start 90 and a window of 90 to 120 seconds. A time in the past gives a
    // negative start.
    int start = (int) org.threeten.bp.Duration.between(LocalDateTime.now(), time).getSeconds();
    Timber.d("scheduleReminderJobAt(): calculated start=%d", start);
    Bundle extras = new Bundle();
    extras.putString(COURSE_ID, courseId);
    // The service converts this back with AppPart.valueOf, so toString has to yield the constant's
    // name.
    extras.putString(APPLICATION_ID, part.toString());
    extras.putLong(LESSON_ID, lessonNumber);
    Job.Builder builder = getDispatcher().newJobBuilder();
    builder.setLifetime(2);
    builder.setService(LessonJobService.class);
    builder.setTag(ANALYTICS_APP_ID + "." + courseId); // unique tag for each course
    builder.setRecurring(false);
    // Combined with the per-course tag, this overwrites the pending job for that course instead of
    // adding a second one.
    builder.setReplaceCurrent(true);
    builder.setConstraints(2);
    builder.setTrigger(Trigger.executionWindow(start, start + 30));
    builder.setExtras(extras);
    Job job = builder.build();

    getDispatcher().schedule(job);
  }

  public static void cancelAnalyticsSynchronizationJob(String courseId) {
    Timber.d("cancelAnalyticsSynchronizationJob() called with: courseId = %s", courseId);
    // The tag is built exactly as in scheduling, so only that course's analytics job is removed.
    getDispatcher().cancel(ANALYTICS_APP_ID + "." + courseId);
  }

  public static void cancelReminderJob() {
    Timber.d("cancelReminderJob() called");
    // REMIND is the tag that LessonJobService answers by opening the reminder activity.
    getDispatcher().cancel(REMIND);
  }

  public static void cancelAllJobs() {
    Timber.d("cancelAllJobs() called");
    getDispatcher().cancelAll();
  }
}

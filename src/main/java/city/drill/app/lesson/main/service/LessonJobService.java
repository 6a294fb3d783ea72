/*
 * Runs the jobs scheduled by LessonJobScheduler. onCreate injects the three fields through the
 * lesson service component. onStartJob dispatches on the job tag: REMIND opens the reminder
 * activity. An analytics tag either finishes and asks to be rescheduled while lessonState is
 * ready, or loads the stored events and sends them. Other tags are dropped.
 */
package city.drill.app.lesson.main.service;

import android.content.Intent;

import city.drill.app.ApplicationComponent;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.recognition.status.DictionaryLoader;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.service2.ServiceLookup;

import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.JobParameters;

import timber.log.Timber;

public class LessonJobService extends JobService {

  public LessonJobService() {
  }

  /**
   * The three fields are package-private and set by LessonJobServiceInjector during onCreate.
   * onStartJob uses them, so injection must come first.
   */
  AnalyticsStore analyticsSender;
  RecognitionViewModel lessonState;
  ApiRegistry serviceFactory;

  @Override
  public void onCreate() {
    // super.onCreate runs first and injection follows it, so the fields are filled before the
    // dispatcher can call onStartJob.
    super.onCreate();
    // initialize injections
    ((ApplicationComponent) ServiceLookup.getService(getApplication()))
            .getLessonServiceComponent().build().j(this);
  }

  /**
   * Returns true only for analytics jobs, which finish asynchronously through jobFinished. Reminders finish
   * at once, and unknown tags are ignored.
   */
  @Override
  public boolean onStartJob(JobParameters job) {
    Timber.d("onStartJob() called with: job = %s", job);
    if (job.getTag().equals(LessonJobScheduler.REMIND)) {
      AppPart part = AppPart.valueOf(job.getExtras().getString(LessonJobScheduler.APPLICATION_ID));
      Intent notificationIntent = BaseLessonActivity.createReminderIntent(job.getExtras().getString(LessonJobScheduler.COURSE_ID), part,
              getApplicationContext());
      // The service has no activity task of its own, so starting an activity from it requires
      // FLAG_ACTIVITY_NEW_TASK.
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(notificationIntent);
      return false;
    }
    if (job.getTag().startsWith(LessonJobScheduler.ANALYTICS_APP_ID)) {
      // While lessonState reports ready, nothing is sent. The job is finished with needsReschedule
      // true, so the dispatcher tries it again later.
      if (lessonState.isReady()) {
        Timber.d("onStartJob: lesson is active, reschedule job");
        jobFinished(job, true);
      } else {
        Timber.d("onStartJob: lesson is not active, start sending analytics events to server");
        sendAnalyticsEvents(
                job.getExtras().getString(LessonJobScheduler.COURSE_ID),
                AppPart.valueOf(job.getExtras().getString(LessonJobScheduler.APPLICATION_ID)),
                job.getExtras()
                        .getLong(LessonJobScheduler.LESSON_ID))
                .doOnNext((r) -> Timber.d("jobFinished: job = %s; success=%b", job, r.isOk()))
                .subscribe(result -> jobFinished(job, !result.isOk() && !result.hasStatus(DataStatus.OUTDATED_APP)));
      }
      return true;
    }
    return false;
  }

  private rx.Observable<Result2<String>> sendAnalyticsEvents(String course, AppPart app, long lesson) {
    // Events are loaded for both the fixed id "NO_ID" and the course id, merged by flatMap, and
    // passed together to DictionaryLoader.sendAnalytics along with the course, the lesson, the
    // lesson API and the context.
    return rx.Observable.just("NO_ID", course)
            .flatMap(id -> analyticsSender.loadEventsFlow(id, app))
            .compose(DictionaryLoader.sendAnalytics(course, lesson, serviceFactory.getApi(LessonApiService.class),
                    getApplicationContext()));
  }

  @Override
  public boolean onStopJob(JobParameters job) {
    Timber.d("onStopJob() called with: job = %s", job);
    // Returning true asks the dispatcher to retry a job that is stopped before it finishes.
    return true;
  }

}

/*
 * Fetches the next write lesson from the server. requestNextLesson creates a WriteApiService,
 * converts the request's lesson length from milliseconds to whole minutes and calls getNextLesson.
 * Audio loading, state building and caching come from BaseLessonLoader.
 */
package city.drill.app.lesson.loader.fetch;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.words.main.data.api.model.WordsNextLesson;
import city.drill.app.part.AppPart;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.write.main.data.api.WriteApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

public class WriteNextLessonLoader extends BaseLessonLoader {
   public WriteNextLessonLoader(AppPart part, UserSettingsLoader downloader, LessonManagerLoader<Course, TimedCourse> managerLoader, LessonSaver<TimedCourse> saver, ApiRegistry apiRegistry, Moshi executor, KeyedCrypto crypto, @ForApplication Context context) {
      super(part, downloader, managerLoader, saver, apiRegistry, executor, crypto, context);
   }

   @Override
   protected Single<Result<WordsNextLesson>> requestNextLesson(NextLessonRequest request, int count, long time, ScheduleTask task) {
      // A new service instance is obtained through the inherited createService on every request.
      WriteApiService service = this.createService(WriteApiService.class);
      String courseId = request.course.id;
      LessonPace lessonType = request.lessonType;
      int length = request.lessonLength;
      // The length is sent in minutes; a negative length is sent as -1.
      if(length >= 0) {
         // toMinutes truncates, so 90000 ms becomes 1 and 59999 ms becomes 0. A length under one
         // minute is therefore sent as 0, which stays distinct from the -1 sent for a negative
         // length.
         length = (int)TimeUnit.MILLISECONDS.toMinutes(length);
      } else {
         length = -1;
      }

      // count is passed through from the caller, and themeNumber comes straight from the request.
      return service.getNextLesson(courseId, lessonType, length, count, request.themeNumber);
   }
}

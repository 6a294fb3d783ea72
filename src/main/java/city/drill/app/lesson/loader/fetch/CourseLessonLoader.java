/*
 * Builds a WriteLessonState for a whole course rather than for a fetched next lesson.
 * BaseCourseLoader drives the flow and calls back here for the initial state and for the course's
 * theme audio. Only the UserSettingsLoader is kept locally, and the other dependencies go to the
 * superclass along with WriteLessonState.class as the state type.
 */
package city.drill.app.lesson.loader.fetch;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader2.BaseCourseLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.words.main.data.api.model.LessonExtras;
import city.drill.app.part.AppPart;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.ListUtils;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import city.drill.app.data.model.util.Result2;

public class CourseLessonLoader extends BaseCourseLoader<WriteLessonState> {
   final UserSettingsLoader downloader;

   public CourseLessonLoader(AppPart part, LessonManagerLoader<Course, TimedCourse> managerLoader, UserSettingsLoader downloader, ApiRegistry apiRegistry, Moshi executor, KeyedCrypto crypto, @ForApplication Context context) {
      super(part, WriteLessonState.class, managerLoader, apiRegistry, executor, crypto, context);
      this.downloader = downloader;
   }

   @Override
   protected Single<Result2<List<File>>> getThemeAudioFiles(WriteLessonState state) {
      // Audio is requested for the state's themes and sections, both normalized, with the first
      // flag true, unlike BaseLessonLoader, which passes false.
      return this.downloader.loadData(new LoadThemesExtendedRequest(state.course.id, ListUtils.normalize(state.themes), ListUtils.normalize(state.sections), true, false));
   }

   @Override
   protected WriteLessonState createManager(Course course, LessonSettings lessonSettings) {
      // Unlike BaseLessonLoader's no-extras path, the learning unit id is always set here, taken
      // from course.id.
      LessonExtras.LessonExtrasBuilder builder = new LessonExtras.LessonExtrasBuilder();
      builder.setLearningUnitId(course.id);
      LessonExtras extras = builder.build();
      return new WriteLessonState(course, lessonSettings, extras);
   }
}

/*
 * Serves as the base loader for the next write lesson. It supplies theme-audio loading,
 * WriteLessonState construction and request-builder creation to the NextLessonLoader flow, and
 * leaves the server request to subclasses such as WriteNextLessonLoader. The constructor wraps the
 * given LessonManagerLoader in a CachedDataLoader for TimedCourse. It hands that loader, the saver
 * and the API, Moshi, crypto and context helpers to the superclass, and keeps only the
 * UserSettingsLoader for audio fetches.
 */
package city.drill.app.lesson.loader.fetch;

import android.content.Context;

import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.core.lesson.data.repository.base.cache.CachedDataLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.loader2.NextLessonLoader;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.words.main.data.api.model.LessonExtras;
import city.drill.app.words.main.data.api.model.WordsNextLesson;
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

public abstract class BaseLessonLoader extends NextLessonLoader<NextLessonRequest, WordsNextLesson, WriteLessonState> {
   final UserSettingsLoader downloader;

   public BaseLessonLoader(AppPart part, UserSettingsLoader downloader, LessonManagerLoader<Course, TimedCourse> managerLoader, LessonSaver<TimedCourse> saver, ApiRegistry apiRegistry, Moshi executor, KeyedCrypto crypto, @ForApplication Context context) {
      // The cache loader is built here, so subclasses pass only the plain manager loader. It is
      // typed to TimedCourse to match the LessonSaver<TimedCourse>.
      super(part, WordsNextLesson.class, CachedDataLoader.of(managerLoader, TimedCourse.class, apiRegistry, executor, crypto, context), saver, apiRegistry, executor, crypto, context);
      this.downloader = downloader;
   }

   @Override
   protected Single<Result2<List<File>>> loadThemeAudio(NextLessonRequest request, WordsNextLesson lesson) {
      // The lesson's themes and lesson data are normalized by ListUtils before the request is
      // built. Both trailing flags are false here, whereas CourseLessonLoader passes true for the
      // first.
      return this.downloader.loadData(new LoadThemesExtendedRequest(request.course.id, ListUtils.normalize(lesson.themes), ListUtils.normalize(lesson.lessonData), false, false));
   }

   @Override
   protected WriteLessonState createNextManager(NextLessonRequest request, WordsNextLesson lesson, List<PhraseSelectionRequest> phrases, LessonSettings lessonSettings, List<BilingualLesson> bilingualLessons) {
      Course course = request.course;
      LessonExtras extras;
      // Without server extras, a blank LessonExtras is built and no learning unit id is set. With
      // extras, they seed the builder and the learning unit id is overwritten with the course id.
      if(lesson.extras == null) {
         extras = (new LessonExtras.LessonExtrasBuilder()).build();
      } else {
         LessonExtras.LessonExtrasBuilder builder = new LessonExtras.LessonExtrasBuilder(lesson.extras);
         builder.setLearningUnitId(request.course.id);
         extras = builder.build();
      }

      // Two arguments are passed as null and one as 0. Only the course, phrases, bilingual
      // lessons, settings and extras come from the request and the fetched lesson.
      return new WriteLessonState(course, phrases, bilingualLessons, lessonSettings, null, null, 0, extras);
   }

   @Override
   protected NextLessonRequest.Builder createBuilder(NextLessonRequest request) {
      return new NextLessonRequest.Builder<>(request);
   }
}

/*
 * Specializes the generic lesson loader for lessons keyed by IdentifiedLessonSettings and backed
 * by LessonSource and LessonMediaInfo. It supplies the hooks the base class calls: a builder for
 * media requests, the content settings taken from next-lesson data, the merge of a global source
 * with media info into a LessonMediaLoader, and the current learning unit. All nine collaborators
 * go unchanged to the base constructor, and this class keeps no state of its own.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.lesson.model.ContentRange;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.lesson.loader.AbstractLessonLoader;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.media2.LessonMediaInfo;
import city.drill.app.lesson.media2.LessonMediaLoader;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import com.squareup.moshi.Moshi;

public class LessonSessionCoordinator extends AbstractLessonLoader<IdentifiedLessonSettings,
    ContentRequest, MediaRequest, NextLessonData, LessonSource, LessonMediaInfo, LessonMediaLoader> {

  public LessonSessionCoordinator(
      LessonManagerLoader<IdentifiedLessonSettings, LessonSource> lessonManagerLoader,
      LessonRetainedLoader lessonRetainedLoader,
      GlobalLessonDataLoader<LessonSource, GlobalLessonResponse> globalLoader,
      LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData> localDataLoader,
      MarkupRetainedLoader markupRetainedLoader,
      ApiRegistry apiRegistry,
      Moshi converter,
      KeyedCrypto keyedCrypto,
      @ForApplication Context context
  ) {
    super(lessonManagerLoader, lessonRetainedLoader, globalLoader, localDataLoader, markupRetainedLoader, apiRegistry, converter, keyedCrypto, context);
  }

  /**
   * The cast is unchecked: whatever B the caller infers, the returned object is always a
   * MediaRequest.MediaRequestBuilder seeded from the given request, so B must be that builder type
   * or one of its supertypes.
   */
  @Override protected <B extends ContentRange.ContentRangeBuilder<B, MediaRequest, MediaRequest>> B newEpisodeSettingsBuilder(MediaRequest request) {
    //noinspection unchecked
    return (B) new MediaRequest.MediaRequestBuilder(request);
  }

  /**
   * globalData does not affect the result; the content settings come only from the next-lesson
   * data.
   */
  @Override protected ContentRequest createContentSettings(NextLessonData nextLessonData, LessonMediaInfo globalData) {
    return nextLessonData.lessonSettings;
  }

  /**
   * Global source goes first and media info second, the order the LessonMediaLoader constructor
   * takes them in.
   */
  @Override protected LessonMediaLoader createMergedManager(LessonSource globalData, LessonMediaInfo nextLesson) {
    return new LessonMediaLoader(globalData, nextLesson);
  }

  /**
   * Always returns the shared NO_ID_MEDIA constant, not a value taken from loaded data.
   */
  @Override protected IdentifiedLessonSettings currentLearningUnit() {
    return LessonSource.NO_ID_MEDIA;
  }
}

/*
 * Supplies the request step for the local next-lesson loader. fetchLesson builds a WatchApiService
 * through createService and asks getNextLesson for the lesson after the given pack id, pack order,
 * since value and order. The constructor passes AppPart and the NextLessonData class to the base
 * type together with the shared collaborators.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class NextLessonLoader extends LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData> {
  public NextLessonLoader(
      AppPart appPart,
      ApiRegistry apiRegistry,
      Moshi converter,
      KeyedCrypto keyedCrypto,
      @ForApplication Context context
  ) {
    // NextLessonData.class is passed because the generic type argument is erased at run time.
    super(appPart, NextLessonData.class, apiRegistry, converter, keyedCrypto, context);
  }

  @Override
  protected Single<Result<NextLessonData>> fetchLesson(String firstPackId, int firstPackOrder, String since, Long order, Long next, ScheduleTask task) {
    // order is a boxed Long and is forwarded as is, so a null order reaches getNextLesson
    // unchanged.
    return createService(WatchApiService.class)
        .getNextLesson(firstPackId, firstPackOrder, since, order);
  }
}

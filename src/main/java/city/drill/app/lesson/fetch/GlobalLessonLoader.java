/*
 * Supplies the global-lesson step of the generic data loader: it sends the request for the next
 * global lesson and turns the decoded response into a LessonSource. fetchLessonGroup builds a
 * WatchApiService through createService and forwards the month offset and hash unchanged.
 * parseLessonResponse derives a LessonSchedule from the response's lessonSettings, converting the
 * lesson length to milliseconds and recording how far the device clock is from the server clock.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.WatchApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.Result;

public class GlobalLessonLoader extends GlobalLessonDataLoader<LessonSource, GlobalLessonResponse> {
  public GlobalLessonLoader(
      ApiRegistry apiRegistry,
      Moshi converter,
      KeyedCrypto keyedCrypto,
      @ForApplication Context context
  ) {
    // The response class is passed as an object because the generic type argument is erased at run
    // time.
    super(GlobalLessonResponse.class, apiRegistry, converter, keyedCrypto, context);
  }

  @Override
  protected Single<Result<GlobalLessonResponse>> fetchLessonGroup(int serverTimeMonthsOffset, String hash) {
    return createService(WatchApiService.class)
        .getNextGlobalLesson(serverTimeMonthsOffset, hash);
  }

  @Override
  protected LessonSource parseLessonResponse(GlobalLessonResponse parsed) {
    // The builder starts from the received settings, so the two setters below only override length
    // and server offset.
    LessonSchedule.LessonScheduleBuilder builder = new LessonSchedule.LessonScheduleBuilder(parsed.lessonSettings);
    // The server sends the length in seconds, for example 90 becomes 90000 ms.
    builder.setLessonLength(TimeUnit.SECONDS.toMillis(parsed.lessonSettings.lessonLength));
    // MILLIS.between(serverTime, now) is now minus serverTime, so it is positive when the device
    // is ahead: server 10:00:00.000 and device 10:00:02.500 give 2500. Any delay before parsing
    // adds to this offset.
    LessonSchedule lessonSettings = builder
            .setServerTimeOffset(org.threeten.bp.temporal.ChronoUnit.MILLIS.between(parsed.lessonSettings.serverTime, org.threeten.bp.ZonedDateTime.now()))
            .build();
    // Sources built here always get false as the first argument.
    return new LessonSource(false, lessonSettings);
  }
}

/*
 * Fetches the shell's next global lesson from the server and converts the reply into a ShellState.
 * fetchLessonGroup supplies the network request and parseLessonResponse does the conversion.
 * ShellGlobalLessonResponse.class is passed to the superclass as the response type.
 */
package city.drill.app.shell.lesson.global;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.shell.main.data.api.model.ShellGlobalLessonResponse;
import city.drill.app.api.ApiRegistry;
import city.drill.app.shell.di.providers.state.ShellState;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

import retrofit2.adapter.rxjava2.Result;

public class GlobalLessonLoader extends GlobalLessonDataLoader<ShellState, ShellGlobalLessonResponse> {
    public GlobalLessonLoader(ApiRegistry apiRegistry, Moshi alternatives, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(ShellGlobalLessonResponse.class, apiRegistry, alternatives, keyedCrypto, context);
    }

    @Override
    protected Single<Result<ShellGlobalLessonResponse>> fetchLessonGroup(int studyGroupId, String scheduleEventId) {
        // A service instance is created on each fetch through the inherited createService, and
        // both ids go to getNextGlobalLesson unchanged.
        final ShellApiService service = createService(ShellApiService.class);
        return service.getNextGlobalLesson(studyGroupId, scheduleEventId);
    }
    @Override
    protected ShellState parseLessonResponse(ShellGlobalLessonResponse shellGlobalLessonResponse) {
        // lessonLength arrives in seconds and is stored in milliseconds, so 1800 becomes
        // 1,800,000. The offset is the time from serverTime to the device clock: serverTime
        // 10:00:00.000 with a device time of 10:00:02.500 gives 2500, and a negative value means
        // the server is ahead. The first argument is false, where GlobalLessonManager uses true
        // for its initial state.
        return new ShellState(
                false,
                new LessonSchedule.LessonScheduleBuilder(shellGlobalLessonResponse.lessonSettings).setLessonLength(TimeUnit.SECONDS.toMillis(shellGlobalLessonResponse.lessonSettings.lessonLength)).setServerTimeOffset(
                        org.threeten.bp.temporal.ChronoUnit.MILLIS.between(shellGlobalLessonResponse.lessonSettings.serverTime, ZonedDateTime.now())
                ).build(),
                shellGlobalLessonResponse.userStatus,
                shellGlobalLessonResponse.tasks
        );
    }
}

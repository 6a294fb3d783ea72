/*
 * Supplies the shell's ShellState through the LessonManagerLoader pipeline for AppPart.SHELL.
 * loadInitialLesson starts the load with ShellState.NO_ID_LEARNING_UNIT. The per-unit hook then
 * yields a fixed starting state, and processManager passes each state through unchanged as a
 * success.
 */
package city.drill.app.shell.lesson.global;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.shell.main.data.api.model.UserStatus;
import city.drill.app.shell.di.providers.state.ShellState;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.Collections;

public class GlobalLessonManager extends LessonManagerLoader<LearningUnit, ShellState> {
    public GlobalLessonManager(
            ApiRegistry apiRegistry,
            Moshi alternatives,
            KeyedCrypto keyedCrypto,
            @ForApplication Context context){
        super(AppPart.SHELL, ShellState.class, apiRegistry, alternatives, keyedCrypto, context);
    }

    @Override
    protected Maybe<Result2<ShellState>> processManager(ShellState unit) {
        // No further processing is done on the state, so the Maybe emits one successful Result2
        // that wraps the same instance.
        return Maybe.just(Result2.success(unit));
    }

    @Override
    protected Single<Result2<ShellState>> loadLessonForUnit(LearningUnit unit) {
        // Initial state: zero-length schedule ended now (so the next lesson is loaded), default user status and no tasks
        return Single.just(Result2.success(new ShellState(
                true,
                new LessonSchedule.LessonScheduleBuilder().setLessonLength(0).setLessonEndDate(org.threeten.bp.ZonedDateTime.now()).build(),
                new UserStatus.Builder().build(),
                Collections.emptyList()
        )));
    }

    /**
     * loadLessonForUnit in this class does not read its unit argument, so the starting state does
     * not depend on which unit is passed.
     */
    public Single<Result2<ShellState>> loadInitialLesson() {
        return loadData4(ShellState.NO_ID_LEARNING_UNIT);
    }
}

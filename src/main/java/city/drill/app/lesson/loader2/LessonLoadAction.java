/*
 * An RxJava 1 Func1 bound to one LessonSession; calling it with an event list passes both to
 * LessonManagerLoader.keepManager and returns the bound session itself.
 */
package city.drill.app.lesson.loader2;

import city.drill.app.counter.LessonSession;

import java.util.List;

import rx.functions.Func1;

public final class LessonLoadAction implements Func1 {
    public final LessonSession manager;

    public LessonLoadAction(LessonSession lesson) {
        this.manager = lesson;
    }

    @Override
    public final Object call(Object obj) {
        LessonSession lesson = this.manager;
        LessonManagerLoader.keepManager(lesson, (List) obj);
        return lesson;
    }
}

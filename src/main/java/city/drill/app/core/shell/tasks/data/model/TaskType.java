package city.drill.app.core.shell.tasks.data.model;

import city.drill.app.lesson.model.LessonPace;

/**
 * The task types the callers name here, as the LessonPace constants they are.
 */
public final class TaskType {

    public static final LessonPace EXPRESS = LessonPace.EXPRESS;

    private TaskType() {
    }
}

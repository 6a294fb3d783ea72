package city.drill.app.common.lesson.core.model.repeat;

/**
 * How the lesson presenter repeats the current phrase.
 */
public enum RepeatMode {
    SINGLE
}

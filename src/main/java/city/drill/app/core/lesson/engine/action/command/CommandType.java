package city.drill.app.core.lesson.engine.action.command;

/**
 * Marker interface for command types
 */
@SuppressWarnings("unused")
public interface CommandType {
}

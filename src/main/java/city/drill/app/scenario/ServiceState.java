/*
 * Command types naming service scenario nodes; ScenarioFactory builds commands for RESUME,
 * PAUSE_MANUAL, CONTENT_OUT_OF_BOUNDS and LESSON_TIMEOUT.
 */
package city.drill.app.scenario;

import city.drill.app.core.lesson.engine.action.command.CommandType;

public enum ServiceState implements CommandType {
    SERVICE,
    PAUSE_MANUAL,
    PAUSE,
    RESUME,
    CONTENT_OUT_OF_BOUNDS,
    LESSON_TIMEOUT
}

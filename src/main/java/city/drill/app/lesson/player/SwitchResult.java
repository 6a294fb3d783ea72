/*
 * Four possible outcomes of a switch, as plain constants.
 */
package city.drill.app.lesson.player;

public enum SwitchResult {
    ABORTED, ABSENT, SWITCHED_NOT_STARTED, SWITCHED_RESTARTED
}

/*
 * Lists three start phases: before start, parallel start and after ready.
 */
package city.drill.app.recognition.result;

public enum StartPhase {
    BEFORE_START,
    PARALLEL_START,
    AFTER_READY,

}

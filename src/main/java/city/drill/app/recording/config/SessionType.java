/*
 * Lists the three values that RecordingParams.sessionType can take.
 */
package city.drill.app.recording.config;

public enum SessionType {
    REGULAR,

    START_ONLY,

    STOP_ONLY;
}

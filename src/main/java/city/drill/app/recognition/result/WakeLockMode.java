/*
 * Lists three wake-lock choices: always on, always off, or following the screen state.
 */
package city.drill.app.recognition.result;

public enum WakeLockMode {
    ALWAYS_ON,
    ALWAYS_OFF,
    ADAPTIVE_TO_SCREEN_STATE,
}

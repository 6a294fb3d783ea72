/*
 * Lists two signal choices: signal with voice, or signal alone.
 */
package city.drill.app.recognition.result;

public enum SignalMode {
    SIGNAL_AND_VOICE,
    SIGNAL,
}

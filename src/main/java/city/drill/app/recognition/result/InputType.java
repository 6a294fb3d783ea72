/*
 * Lists the two input kinds: voice and signal.
 */
package city.drill.app.recognition.result;

public enum InputType {
    VOICE,
    SIGNAL
}

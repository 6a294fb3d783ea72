/*
 * Enumerates the recognition modes, ranging from no recognition and keyboard typing to premium and
 * mixed recording modes.
 */
package city.drill.app.recognition.result;

public enum RecognitionMode {

    NO_RECOGNITION,
    STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
    NO_RECOGNITION_EXPLICIT_CHOICE,
    RECORDING_NO_RECOGNITION,
    KEYBOARD_TYPING,
    RECOGNITION,
    PREMIUM_RECOGNITION,
    PREMIUM_ECONOMICAL_RECOGNITION,
    MIXED_RECORDING_RECOGNITION
}

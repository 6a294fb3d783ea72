/*
 * Kinds of failure reported for recognition, from network and permission problems to playback and
 * recognition errors.
 */
package city.drill.app.util.speech;

public enum RecognizerError {
    NETWORK,
    PERMISSION,
    RECORDING,
    PLAY_SERVICES,
    VOLUME_SETTINGS,
    VOLUME_SETTINGS_DND_MODE,
    KEY_PHRASE_DETECTION,
    AUDIO_PLAYBACK,
    RECOGNITION_FAIL,
    UNKNOWN
}

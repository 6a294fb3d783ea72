package city.drill.app.util.speech;

import android.os.Bundle;

/**
 * Receives the events of a speech recognizer: the platform listener events (on*) and the
 * recognizer's own start, stop and error reports. Every method does nothing unless overridden;
 * the notify* reports of the streaming recognizer are passed to the matching on* method.
 */
public interface RecognitionCallback {

    default void onReadyForSpeech(Bundle params) {
    }

    default void onBeginningOfSpeech() {
    }

    default void onRmsChanged(float rmsdB) {
    }

    default void onBufferReceived(byte[] buffer) {
    }

    default void onEndOfSpeech() {
    }

    default void onPartialResults(Bundle partialResults) {
    }

    default void onResults(Bundle results) {
    }

    default void onEvent(int eventType, Bundle params) {
    }

    default void onRecognitionStarted() {
    }

    default void onRecognitionCancelled() {
    }

    default void onRecognitionError(int error, String errorMessage, RecognizerError errorType) {
    }

    default void notifyStarted() {
        onRecognitionStarted();
    }

    default void notifyEndOfSpeech() {
        onEndOfSpeech();
    }

    default void notifyStopped() {
    }

    default void notifyError(int error, String errorMessage, RecognizerError errorType) {
        onRecognitionError(error, errorMessage, errorType);
    }
}

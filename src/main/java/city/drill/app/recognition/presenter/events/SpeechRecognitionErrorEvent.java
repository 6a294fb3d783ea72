/*
 * Sticky message reporting a speech recognition error with a network flag, a message, a
 * RecognizerError type and the RecognizerController involved. toString quotes the message and
 * prints the controller through its own toString.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.util.speech.RecognizerError;

public class SpeechRecognitionErrorEvent
    extends StickyMessage {

  public final boolean networkDetected;
  public final String message;
  public final RecognizerError errorType;
  /**
   * This is a reference to the controller itself, so whoever keeps the event also keeps the
   * controller reachable.
   */
  public final RecognizerController recognizerController;

  public SpeechRecognitionErrorEvent(boolean networkDetected,
      String message, RecognizerError errorType,
      RecognizerController recognizerController) {
    this.networkDetected = networkDetected;
    this.message = message;
    this.errorType = errorType;
    this.recognizerController = recognizerController;
  }

  @Override
  public String toString() {
    return "SpeechRecognitionErrorEvent{" +
        "networkDetected=" + networkDetected +
        ", message='" + message + '\'' +
        ", errorType=" + errorType +
        ", recognizerController=" + recognizerController +
        '}';
  }
}

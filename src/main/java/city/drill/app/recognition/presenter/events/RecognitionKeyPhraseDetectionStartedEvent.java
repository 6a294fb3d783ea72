/*
 * Sticky message carrying two recognition state flags and an int count of key-phrase detector
 * starts, all final and all printed by toString.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.bus.StickyMessage;

public class RecognitionKeyPhraseDetectionStartedEvent extends StickyMessage {

  public final boolean recognitionStoppedOrStopping;
  public final boolean recognitionStartedFromKeyPhraseDetection;
  /**
   * The count is stored as passed; this class neither increments nor bounds it.
   */
  public final int keyPhraseDetectorStartedTimes;

  public RecognitionKeyPhraseDetectionStartedEvent(
      boolean recognitionStoppedOrStopping,
      boolean recognitionStartedFromKeyPhraseDetection,
      int keyPhraseDetectorStartedTimes) {
    this.recognitionStoppedOrStopping = recognitionStoppedOrStopping;
    this.recognitionStartedFromKeyPhraseDetection = recognitionStartedFromKeyPhraseDetection;
    this.keyPhraseDetectorStartedTimes = keyPhraseDetectorStartedTimes;
  }

  @Override
  public String toString() {
    return "RecognitionKeyPhraseDetectionStartedEvent{" +
        "recognitionStoppedOrStopping=" + recognitionStoppedOrStopping +
        ", recognitionStartedFromKeyPhraseDetection=" + recognitionStartedFromKeyPhraseDetection +
        ", keyPhraseDetectorStartedTimes=" + keyPhraseDetectorStartedTimes +
        '}';
  }

}

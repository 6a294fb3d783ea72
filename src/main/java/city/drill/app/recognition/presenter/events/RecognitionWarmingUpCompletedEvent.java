/*
 * Sticky message with one flag telling whether warming up succeeded; toString prints it under the
 * name RecognitionWarmingUpCompleted.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.bus.StickyMessage;

public class RecognitionWarmingUpCompletedEvent
    extends StickyMessage {

  public final boolean success;

  public RecognitionWarmingUpCompletedEvent(
      boolean success) {
    this.success = success;
  }

  @Override
  public String toString() {
    return "RecognitionWarmingUpCompleted{" +
        "success=" + success +
        '}';
  }
}

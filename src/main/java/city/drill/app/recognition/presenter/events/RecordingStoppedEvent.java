/*
 * Sticky message describing a stopped recording: silence and speech durations, a noise flag, the
 * file, success and manual-completion flags, the content type and the recording parameters.
 * toString prints every field, the File through its own toString, which gives its path.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.bus.StickyMessage;
import city.drill.app.recording.config.RecordingParams;

import java.io.File;

public class RecordingStoppedEvent
    extends StickyMessage {

  public final int initialSilenceDuration;
  public final int speechDuration;
  public final boolean noiseDetected;
  public final File file;
  public final boolean success;
  public final boolean manuallyCompleted;
  public final ContentType contentType;
  public final RecordingParams recordingParams;


  /**
   * Adjacent ints and booleans are positional, so arguments must follow this exact order or values
   * land in the wrong fields without a compile error.
   */
  public RecordingStoppedEvent(int initialSilenceDuration,
      int speechDuration, boolean noiseDetected,
      File file, boolean success,
      boolean manuallyCompleted,
      ContentType contentType,
      RecordingParams recordingParams) {
    this.initialSilenceDuration = initialSilenceDuration;
    this.speechDuration = speechDuration;
    this.noiseDetected = noiseDetected;
    this.file = file;
    this.success = success;
    this.manuallyCompleted = manuallyCompleted;
    this.contentType = contentType;
    this.recordingParams = recordingParams;
  }


  @Override
  public String toString() {
    return "RecordingStoppedEvent{" +
        "initialSilenceDuration=" + initialSilenceDuration +
        ", speechDuration=" + speechDuration +
        ", noiseDetected=" + noiseDetected +
        ", file=" + file +
        ", success=" + success +
        ", manuallyCompleted=" + manuallyCompleted +
        ", contentType=" + contentType +
        ", recordingParams=" + recordingParams +
        '}';
  }

}

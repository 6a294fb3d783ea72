/*
 * Play request that carries its own playback speed and video and audio switches instead of taking
 * them from learning settings, and PlayVideoPresenter passes all of them straight through.
 * describeSettings puts the two switches before the parent's settings text, and getActionName
 * supplies the name shown with it.
 */
package city.drill.app.video.action;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.playback.PlayThreshold;
import city.drill.app.lesson.playback.action.PlayAudioFragmentWithExplicitSettingsAction;

public class PlayVideoFragmentWithExplicitSettingsAction extends PlayAudioFragmentWithExplicitSettingsAction {
  public final boolean videoEnabled;
  public final boolean audioEnabled;

  public PlayVideoFragmentWithExplicitSettingsAction(ContentType contentType, PlayThreshold positionThreshold, boolean pausePlaybackOnFragmentPlayed, int playbackSpeed, boolean videoEnabled, boolean audioEnabled) {
    super(contentType, positionThreshold, pausePlaybackOnFragmentPlayed, playbackSpeed);
    this.videoEnabled = videoEnabled;
    this.audioEnabled = audioEnabled;
  }

  @Override
  protected String describeSettings() {
    return "videoEnabled=" + videoEnabled + ", audioEnabled=" + audioEnabled + (", " + super.describeSettings());
  }

  @Override
  protected String getActionName() {
    return "PlayVideoFragmentWithExplicitSettingsAction";
  }
}

/*
 * Immutable play request naming a content type, a position threshold and whether playback pauses
 * once the fragment ends. PlayVideoPresenter handles it by taking the chunk limit and the video
 * and audio switches from the current learning settings for that content type. The one-argument
 * constructor defaults to PlayThreshold.NONE with pausing on.
 */
package city.drill.app.video.action;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.playback.PlayThreshold;
import city.drill.app.lesson.playback.action.PlayAction;

public class PlayVideoFragmentAction extends PlayAction {
  public final ContentType contentType;
  public final PlayThreshold positionThreshold;
  public final boolean pausePlaybackOnFragmentPlayed;

  public PlayVideoFragmentAction(ContentType contentType) {
    this(contentType, PlayThreshold.NONE, true);
  }

  public PlayVideoFragmentAction(ContentType contentType, PlayThreshold positionThreshold, boolean pausePlaybackOnFragmentPlayed) {
    this.contentType = contentType;
    this.positionThreshold = positionThreshold;
    this.pausePlaybackOnFragmentPlayed = pausePlaybackOnFragmentPlayed;
  }

  @Override
  public String toString() {
    return "PlayVideoFragmentAction{" +
            "contentType=" + contentType +
            ", positionThreshold=" + positionThreshold +
            ", pausePlaybackOnFragmentPlayed=" + pausePlaybackOnFragmentPlayed +
            '}';
  }
}

/*
 * Play action with a content type, a seek threshold and a flag for pausing after the fragment has
 * played, all fixed at construction.
 */
package city.drill.app.lesson.playback.action;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.playback.PlayThreshold;

public class PlayFragmentAction extends PlayAction {
	public final ContentType contentType;
	public final PlayThreshold positionThreshold;
	public final boolean pausePlaybackOnFragmentPlayed;


	/**
	 * Defaults to PlayThreshold.NONE, which getThresholdTime maps to 0, and to pausing once the
	 * fragment has played.
	 */
	public PlayFragmentAction(ContentType contentType) {
		this(contentType, PlayThreshold.NONE, true);
	}

	@Override
	public String toString() {
		return "PlayFragmentAction{" +
				"contentType=" + contentType +
				", positionThreshold=" + positionThreshold +
				", pausePlaybackOnFragmentPlayed=" + pausePlaybackOnFragmentPlayed +
				'}';
	}

	public PlayFragmentAction(ContentType contentType, PlayThreshold positionThreshold, boolean pausePlaybackOnFragmentPlayed) {
		this.contentType = contentType;
		this.positionThreshold = positionThreshold;
		this.pausePlaybackOnFragmentPlayed = pausePlaybackOnFragmentPlayed;
	}
}

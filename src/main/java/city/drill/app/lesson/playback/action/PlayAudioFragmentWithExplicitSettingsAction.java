/*
 * Play action carrying explicit playback settings: content type, seek threshold, whether to pause
 * once the fragment has played, and an integer speed. toString is assembled from getActionName and
 * describeSettings, so a subclass can override either to change the name or add fields while
 * keeping the braces.
 */
package city.drill.app.lesson.playback.action;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.playback.PlayThreshold;

public class PlayAudioFragmentWithExplicitSettingsAction extends PlayAction {
	public final ContentType contentType;
	public final PlayThreshold positionThreshold;
	public final boolean pausePlaybackOnFragmentPlayed;
	public final int playbackSpeed;

	public PlayAudioFragmentWithExplicitSettingsAction(
			ContentType contentType, PlayThreshold positionThreshold,
			boolean pausePlaybackOnFragmentPlayed,
			int playbackSpeed) {
		this.contentType = contentType;
		this.positionThreshold = positionThreshold;
		this.pausePlaybackOnFragmentPlayed = pausePlaybackOnFragmentPlayed;
		this.playbackSpeed = playbackSpeed;
	}

	protected String describeSettings() {
		return "contentType=" + contentType +
				", positionThreshold=" + positionThreshold +
				", pausePlaybackOnFragmentPlayed=" + pausePlaybackOnFragmentPlayed +
				", playbackSpeed=" + playbackSpeed;
	}

	@Override
	public String toString() {
		String actionName = getActionName();
		String leftBrace = actionName + "{";
		String rightBrace = "}";

		return leftBrace + describeSettings() + rightBrace;
	}

	protected String getActionName() {
		return "PlayAudioFragmentWithExplicitSettingsAction";
	}
}

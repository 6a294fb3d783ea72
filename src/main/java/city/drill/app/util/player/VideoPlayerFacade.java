/*
 * Adds the video-only calls to the facade and forwards each to the video controller with the
 * wrapped player; the two switch setters are package-private, which keeps them reachable from
 * VideoPlayerEngine.
 */
package city.drill.app.util.player;

public class VideoPlayerFacade<PLAYER, PLAYER_CONTROLLER extends VideoPlayerController<PLAYER>>
	extends PlayerFacade<PLAYER, PLAYER_CONTROLLER> {
	public VideoPlayerFacade(final PLAYER_CONTROLLER controller) {
		super(controller);
	}

	void setVideoEnabled(final boolean videoEnabled) {
		mController.setVideoEnabled(mPlayer, videoEnabled);
	}

	void setAudioEnabled(final boolean audioEnabled) {
		mController.setAudioEnabled(mPlayer, audioEnabled);
	}

	public void setAudioTrackLanguage(final String language) {
		mController.setAudioTrackLanguage(mPlayer, language);
	}
}

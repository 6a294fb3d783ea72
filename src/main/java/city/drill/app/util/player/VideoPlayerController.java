/*
 * Extends the player operations with audio language selection and per-player video and audio
 * switches.
 */
package city.drill.app.util.player;

public interface VideoPlayerController<PLAYER>
	extends PlayerController<PLAYER> {

	void setAudioTrackLanguage(PLAYER player, String language);

	void setVideoEnabled(PLAYER player, boolean videoEnabled);

	void setAudioEnabled(PLAYER player, boolean audioEnabled);
}

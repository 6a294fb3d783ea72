/*
 * Specializes the media player manager for video by creating VideoPlayerFacade players and
 * applying a TrackResourceInfo's track options after the base settings.
 */
package city.drill.app.util.player;

import android.content.Context;

public class VideoPlayerEngine<PLAYER>
	extends MediaPlayerManager<PLAYER, VideoPlayerFacade<PLAYER, VideoPlayerController<PLAYER>>, VideoPlayerController<PLAYER>, TrackResourceInfo> {
	private VideoPlayerEngine() {
	}

	public VideoPlayerEngine(final LifecycleListener facadeObserver,
	                         final VideoPlayerController<PLAYER> playerController,
	                         final Context applicationContext) {
		super(facadeObserver, playerController, applicationContext);
	}

	@Override
	public VideoPlayerEngine<PLAYER> clone() {
		// Builds a bare engine through the private constructor, then copyStateTo fills it from
		// this one.
		final VideoPlayerEngine<PLAYER> target = new VideoPlayerEngine<>();
		copyStateTo(target);
		return target;
	}

	@Override
	protected VideoPlayerFacade<PLAYER, VideoPlayerController<PLAYER>> createPlayer() {
		return new VideoPlayerFacade<>(getController());
	}

	@Override
	protected void applyResourceInfo(final VideoPlayerFacade<PLAYER, VideoPlayerController<PLAYER>> child, final TrackResourceInfo info) {
		// Base settings are applied first, then the language, video and audio switches, in that
		// order.
		super.applyResourceInfo(child, info);
		child.setAudioTrackLanguage(info.audioTrackLanguage);
		child.setVideoEnabled(info.videoEnabled);
		child.setAudioEnabled(info.audioEnabled);
	}
}

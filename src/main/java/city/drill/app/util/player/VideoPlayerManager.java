package city.drill.app.util.player;

import android.content.Context;

/**
 * Represents low-level facade to interact and manage video players
 */
public class VideoPlayerManager
		extends BasePlayerManager<VideoPlayerController, TrackResourceInfo, VideoPlayerEngine<?>> {

	/**
	 * The controller is given to VideoPlayerEngine through createManager.
	 */
	public VideoPlayerManager(final VideoPlayerController videoPlayerController,
	                          final Context applicationContext) {
		super(videoPlayerController, applicationContext);
	}

	@Override
	protected VideoPlayerEngine<?> createManager(final MediaPlayerManager.LifecycleListener lifecycleListener,
	                                             final VideoPlayerController videoPlayerController,
	                                             final Context applicationContext) {
		// Creates a new engine that uses the lifecycle listener from the base class.
		return new VideoPlayerEngine<>(lifecycleListener, videoPlayerController, applicationContext);
	}

	/**
	 * Pauses a video that a fragment left playing (pausePlaybackOnFragmentPlayed false). The manager stays started, so
	 * a fragment played right after is not skipped.
	 */
	public void pause() {
		manager.stopPlayback(false, null);
	}
}

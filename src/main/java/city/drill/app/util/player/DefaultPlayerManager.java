/*
 * Binds the base status-stream logic to audio playback by building a PlayerPool around the audio
 * controller.
 */
package city.drill.app.util.player;

import android.content.Context;

/**
 * Plays resources through an {@link AudioPlayerController}
 */
public class DefaultPlayerManager
		extends BasePlayerManager<AudioPlayerController, PlayResourceInfo, PlayerPool<?>> {

	public DefaultPlayerManager(final AudioPlayerController audioPlayerController, final Context applicationContext) {
		super(audioPlayerController, applicationContext);
	}

	/**
	 * Called from the base constructor with the listener it built, before this class's own
	 * initialization runs.
	 */
	@Override
	protected PlayerPool<?> createManager(final MediaPlayerManager.LifecycleListener lifecycleListener,
	                                      final AudioPlayerController audioPlayerController,
	                                      final Context applicationContext) {
		return new PlayerPool<>(lifecycleListener, audioPlayerController, applicationContext);
	}
}

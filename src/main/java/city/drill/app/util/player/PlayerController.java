/*
 * Operations on a player instance that is passed to each call, so one controller can serve many
 * players. createPlayer makes new instances, and the listener setters register callbacks that
 * receive that player back.
 */
package city.drill.app.util.player;

import android.net.Uri;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import java.io.IOException;

/**
 * Side-effect operations on a player instance that is passed to each call
 */
public interface PlayerController<PLAYER> {
	long getCurrentPosition(PLAYER player);

	long getDuration(PLAYER player);

	boolean isPlaying(PLAYER player);

	boolean isSourceChanged(PLAYER player, Uri uri);

	@SuppressWarnings("SameParameterValue")
	void pause(PLAYER player);

	PLAYER createPlayer();

	void prepareAsync(PLAYER player);

	void release(PLAYER player);

	void reset(PLAYER player);

	/**
	 * Takes no player, so seek support is a property of the controller rather than of any one
	 * player.
	 */
	boolean isSeekable();

	@SuppressWarnings("SameParameterValue")
	void seekTo(PLAYER player, long pos);

	void setAudioStreamType(PLAYER player, int streamType);

	void setDataSource(PLAYER player, Uri source) throws IOException;

	void setVolume(PLAYER player, float left, float right);

	void setOnCompletionListener(PLAYER player, PlainConsumer<PLAYER> listener);

	void setOnErrorListener(PLAYER player, ErrorListener<PLAYER> listener);

	@SuppressWarnings("SameParameterValue")
	void setOnPreparedListener(PLAYER player, PlainConsumer<PLAYER> listener);

	@SuppressWarnings("SameParameterValue")
	void setOnSeekCompleteListener(PLAYER player, PlainConsumer<PLAYER> listener);

	void setPlaybackSpeed(PLAYER player, float playbackSpeed);

	void setUniformVolume(PLAYER player, float volume);

	void start(PLAYER player);

	/**
	 * what carries the player's error code, and e carries an exception when there is one; the
	 * Android controller always passes null for e. The return value reports whether the error was
	 * handled.
	 */
	interface ErrorListener<PLAYER> {

		boolean onError(PLAYER player, int what, Exception e);
	}
}

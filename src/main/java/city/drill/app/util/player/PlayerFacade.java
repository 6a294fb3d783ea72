/*
 * Binds one player, created by the controller at construction, to that controller so that callers
 * use it without passing the player around. Every operation forwards to the controller with the
 * stored player. The listener setters wrap the callbacks so that they receive this facade instead
 * of the raw player, which lets subclasses such as VideoPlayerFacade reach their extra methods
 * from a callback.
 */
package city.drill.app.util.player;

import android.net.Uri;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import java.io.IOException;

/**
 * Wraps a player together with its controller and forwards calls to the controller
 */
public class PlayerFacade<PLAYER, PLAYER_CONTROLLER extends PlayerController<PLAYER>> {

	final PLAYER_CONTROLLER mController;
	/**
	 * Null when the facade was built with a null controller; then every forwarding method throws
	 * on the null controller.
	 */
	final transient PLAYER mPlayer;

	/**
	 * Yields a facade with neither a controller nor a player.
	 */
	private PlayerFacade() {
		this(null);
	}

	public PlayerFacade(final PLAYER_CONTROLLER controller) {
		mController = controller;
		mPlayer = controller == null ? null : controller.createPlayer();
	}

	public boolean isSeekable() {
		return mController.isSeekable();
	}

	public void seekTo(final long duration) {
		this.mController.seekTo(mPlayer, duration);
	}

	public void setAudioStreamType(final int type) {
		mController.setAudioStreamType(mPlayer, type);
	}

	public void setDataSource(final Uri uri) throws IOException {
		mController.setDataSource(mPlayer, uri);
	}

	public void setVolume(final float left, final float right) {
		mController.setVolume(mPlayer, left, right);
	}

	public <T extends PlayerFacade<PLAYER, PLAYER_CONTROLLER>> void setOnCompletionListener(final PlainConsumer<T> listener) {
		// The cast to T is unchecked, so the caller's chosen T must match this facade's runtime
		// type. A null listener clears the controller's listener.
		mController.setOnCompletionListener(mPlayer, listener == null ? null : player -> listener.accept((T) this));
	}

	public <T extends PlayerFacade<PLAYER, PLAYER_CONTROLLER>> void setOnErrorListener(final PlayerController.ErrorListener<T> listener) {
		// The raw player argument is ignored; the callback gets the facade, the error code and the
		// exception unchanged.
		mController.setOnErrorListener(mPlayer, listener == null ?
				null :
				(player, what, e) -> listener.onError((T) PlayerFacade.this, what, e));
	}

	public <T extends PlayerFacade<PLAYER, PLAYER_CONTROLLER>> void setOnPreparedListener(final PlainConsumer<T> listener) {
		mController.setOnPreparedListener(mPlayer, listener == null ? null : player -> listener.accept((T) this));
	}

	public <T extends PlayerFacade<PLAYER, PLAYER_CONTROLLER>> void setOnSeekCompleteListener(final PlainConsumer<T> listener) {
		mController.setOnSeekCompleteListener(mPlayer, listener == null ? null : player -> listener.accept((T) this));
	}

	public void setPlaybackSpeed(final float speed) {
		this.mController.setPlaybackSpeed(mPlayer, speed);
	}

	public void setUniformVolume(final float uniformVolume) {
		this.mController.setUniformVolume(mPlayer, uniformVolume);
	}

	public void start() {
		mController.start(mPlayer);
	}

	public long getPosition() {
		return mController.getCurrentPosition(mPlayer);
	}

	/** getPosition under the name the error handler uses. */
	public long getCurrentPosition() {
		return getPosition();
	}

	public long getDuration() {
		return mController.getDuration(mPlayer);
	}



	public boolean isPlaying() {
		return mController.isPlaying(mPlayer);
	}

	public boolean isSourceChanged(final Uri uri) {
		return this.mController.isSourceChanged(mPlayer, uri);
	}

	public void pause() {
		this.mController.pause(mPlayer);
	}

	public void prepareAsync() {
		this.mController.prepareAsync(mPlayer);
	}

	public void release() {
		this.mController.release(mPlayer);
	}

	public void reset() {
		this.mController.reset(mPlayer);
	}

	/** Every controller can reset its player, so a pooled facade is always reset and reused. */
	public boolean isReusable() {
		return true;
	}

	/** Only the Android MediaPlayer has a loop mode; the other players ignore it. */
	public void setLooping(final boolean looping) {
		if (mPlayer instanceof android.media.MediaPlayer) {
			((android.media.MediaPlayer) mPlayer).setLooping(looping);
		}
	}
}

/*
 * Adapts Android's MediaPlayer to the AudioPlayerController interface so that player managers can
 * drive it. Nearly every method forwards to the MediaPlayer it is given. The held Context opens
 * asset files, resolves other URIs and decides equality. The listener setters wrap the interface
 * callbacks in MediaPlayer listeners, and a null callback clears the MediaPlayer's listener. Calls
 * follow the MediaPlayer state order: createPlayer, setDataSource, prepareAsync, then start,
 * pause, seekTo and the rest.
 */
package city.drill.app.util.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import city.drill.app.util.DataUris;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import java.io.IOException;

public class AndroidPlayerController
		implements AudioPlayerController<MediaPlayer> {

	/**
	 * Shared by every player this controller handles; two controllers are equal only when they
	 * hold the same Context instance.
	 */
	transient Context mContext;

	public AndroidPlayerController(final Context context) {
		this.mContext = context;
	}

	@Override
	public long getDuration(final MediaPlayer child) {
		return child.getDuration();
	}

	@Override
	public boolean isPlaying(final MediaPlayer child) {
		return child.isPlaying();
	}

	@Override
	public MediaPlayer createPlayer() {
		return new MediaPlayer();
	}

	@Override
	public void pause(final MediaPlayer child) {
		child.pause();
	}

	@Override
	public void prepareAsync(final MediaPlayer child) {
		child.prepareAsync();
	}

	@Override
	public void release(final MediaPlayer child) {
		child.release();
	}

	@Override
	public void reset(final MediaPlayer child) {
		child.reset();
	}

	@Override
	public void seekTo(final MediaPlayer child, final long pos) {
		// MediaPlayer takes an int millisecond position, so a long above Integer.MAX_VALUE (about
		// 24.8 days) is narrowed and wraps.
		child.seekTo((int) pos);
	}

	@Override
	public void setAudioStreamType(final MediaPlayer child, final int streamType) {
		child.setAudioStreamType(streamType);
	}

	@Override
	public void setDataSource(final MediaPlayer child,
	                          final Uri source) throws IOException {
		// Asset URIs are turned into an asset path and opened as a descriptor. The start offset
		// and length are passed as well because the asset's bytes may begin partway into the
		// underlying file.
		if (DataUris.isAssetUri(source)) {
			final AssetFileDescriptor fd = mContext.getAssets().openFd(DataUris.toAssetPath(source));
			try {
				child.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			} finally {
				// The finally closes the descriptor whether or not setDataSource throws;
				// MediaPlayer lets the caller close it once the call returns.
				fd.close();
			}
		} else {
			child.setDataSource(mContext, source);
		}
	}

	@Override
	public void setVolume(final MediaPlayer child, final float left, final float right) {
		child.setVolume(left * right, left * right);
	}

	@Override
	public void setOnCompletionListener(final MediaPlayer child, final PlainConsumer<MediaPlayer> listener) {
		child.setOnCompletionListener(listener == null ? null : mediaPlayer -> listener.accept(mediaPlayer));
	}

	@Override
	public void setOnErrorListener(final MediaPlayer child, final ErrorListener<MediaPlayer> listener) {
		// Only MediaPlayer's what code reaches the callback; the extra code is dropped and the
		// exception argument is always null. The callback's boolean result becomes MediaPlayer's
		// handled flag.
		child.setOnErrorListener(listener == null ? null : (mediaPlayer, what, extra) -> listener.onError(mediaPlayer, what, null));
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer child, final PlainConsumer<MediaPlayer> listener) {
		child.setOnPreparedListener(listener == null ? null : mediaPlayer -> listener.accept(mediaPlayer));
	}

	@Override
	public void setOnSeekCompleteListener(final MediaPlayer child, final PlainConsumer<MediaPlayer> listener) {
		child.setOnSeekCompleteListener(listener == null ? null : mediaPlayer -> listener.accept(mediaPlayer));
	}

	@Override
	public boolean isSourceChanged(final MediaPlayer child, final Uri uri) {
		// Never reports a changed source, whatever the URI.
		return false;
	}

	@Override
	public void setPlaybackSpeed(final MediaPlayer child, final float playbackSpeed) {
		if (Build.VERSION.SDK_INT >= 23) {
			// PlaybackParams exist from API 23 on; on older devices the speed request is ignored.
			child.setPlaybackParams(child.getPlaybackParams().setSpeed(playbackSpeed));
		}
	}

	@Override
	public void setUniformVolume(final MediaPlayer child, final float volume) {
		child.setVolume(volume, volume);
	}

	@Override
	public boolean isSeekable() {
		return true;
	}

	@Override
	public void start(final MediaPlayer child) {
		child.start();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return self();
	}

	@Override
	public boolean equals(final Object other) {
		boolean result = other == this;
		if (!result && other != null && other instanceof AndroidPlayerController) {
			final AndroidPlayerController another = (AndroidPlayerController) other;
			result = mContext == another.mContext;
		}
		return result;
	}

	@Override
	public long getCurrentPosition(final MediaPlayer child) {
		return child.getCurrentPosition();
	}

	protected AndroidPlayerController self() {
		return this;
	}
}

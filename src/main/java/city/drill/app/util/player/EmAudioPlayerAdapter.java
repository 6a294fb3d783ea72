/*
 * Adapts the ExoMedia AudioPlayer to the AudioPlayerController interface, forwarding each call to
 * the player instance passed in. The adapter itself holds only a Context, which createPlayer uses
 * to build a new AudioPlayer on each call, so one adapter can serve many players. Listener setters
 * wrap the controller-style callbacks into the player's own listener types, and a null listener
 * clears the player's listener.
 */
package city.drill.app.util.player;

import android.content.Context;
import android.net.Uri;

import com.devbrackets.android.exomedia.AudioPlayer;

import java.io.IOException;

/**
 * AudioPlayerController for the player class AudioPlayer, mapping each operation onto it.
 */
public class EmAudioPlayerAdapter implements AudioPlayerController<AudioPlayer> {


  /**
   * Compared by reference in equals, so two adapters built from the same Context are equal.
   */
  transient Context mContext;

  public EmAudioPlayerAdapter(Context context) {
    mContext = context;
  }

  @Override
  public long getCurrentPosition(AudioPlayer audioPlayer) {
    return audioPlayer.getCurrentPosition();
  }

  @Override
  public long getDuration(AudioPlayer audioPlayer) {
    return audioPlayer.getDuration();
  }

  @Override
  public boolean isPlaying(AudioPlayer audioPlayer) {
    return audioPlayer.isPlaying();
  }

  @Override
  public AudioPlayer createPlayer() {
    return new AudioPlayer(mContext);
  }

  @Override
  public void pause(AudioPlayer audioPlayer) {
    audioPlayer.pause();
  }

  @Override
  public void prepareAsync(AudioPlayer audioPlayer) {
    audioPlayer.prepareAsync();
  }

  @Override
  public void release(AudioPlayer audioPlayer) {
    audioPlayer.release();
  }

  /**
   * The completion, seek and prepared listeners are detached before reset is called, while the
   * error listener is cleared only after reset returns.
   */
  @Override
  public void reset(AudioPlayer audioPlayer) {
    audioPlayer.setOnCompletionListener(null);
    audioPlayer.setOnSeekCompletionListener(null);
    audioPlayer.setOnPreparedListener(null);
    audioPlayer.reset();
    audioPlayer.setOnErrorListener(null);
  }

  @Override
  public void seekTo(AudioPlayer audioPlayer, long time) {
    audioPlayer.seekTo(time);
  }

  @Override
  public void setAudioStreamType(AudioPlayer audioPlayer, int streamType) {
    audioPlayer.setAudioStreamType(streamType);
  }

  @Override
  public void setDataSource(AudioPlayer audioPlayer, Uri audioFile) throws IOException {
    audioPlayer.setDataSource(audioFile);
  }

  /**
   * The two factors are multiplied into one level applied to both channels: left 0.5 and right 0.8
   * give 0.4 on each side.
   */
  @Override
  public void setVolume(AudioPlayer audioPlayer, float left, float right) {
    float volume = left * right;
    audioPlayer.setVolume(volume, volume);
  }

  @Override
  public void setOnCompletionListener(AudioPlayer audioPlayer, final hu.akarnokd.rxjava2.functions.PlainConsumer<AudioPlayer> listener) {
    // The wrapper hands the listener the same player instance it was registered on.
    audioPlayer.setOnCompletionListener(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setOnErrorListener(AudioPlayer audioPlayer,
      final ErrorListener<AudioPlayer> errorListener) {
    // Every error is reported with a fixed code of 1 and the original exception.
    audioPlayer.setOnErrorListener(errorListener == null ? null : e -> errorListener.onError(audioPlayer, 1, e));
  }

  @Override
  public void setOnPreparedListener(AudioPlayer audioPlayer, final hu.akarnokd.rxjava2.functions.PlainConsumer<AudioPlayer> listener) {
    audioPlayer.setOnPreparedListener(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setOnSeekCompleteListener(AudioPlayer audioPlayer, final hu.akarnokd.rxjava2.functions.PlainConsumer<AudioPlayer> listener) {
    audioPlayer.setOnSeekCompletionListener(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setPlaybackSpeed(AudioPlayer audioPlayer, float speed) {
    audioPlayer.setPlaybackSpeed(speed);
  }

  @Override
  public void setUniformVolume(AudioPlayer audioPlayer, float volume) {
    audioPlayer.setVolume(volume, volume);
  }

  @Override
  public void start(AudioPlayer audioPlayer) {
    audioPlayer.start();
  }

  /**
   * Always false, so this player's source is never reported as changed.
   */
  @Override
  public boolean isSourceChanged(AudioPlayer audioPlayer, Uri audioFile) {
    return false;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  /**
   * cloneSelf returns this, so clone yields the same instance rather than a copy.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return this.cloneSelf();
  }

  @Override
  public boolean equals(Object obj) {
    boolean b;
    if (obj == this) {
      b = true;
    } else {
      b = false;
    }
    if (!b) {
      if ((obj != null) && (obj instanceof EmAudioPlayerAdapter)) {
        final EmAudioPlayerAdapter p = (EmAudioPlayerAdapter) obj;
        b = this.mContext == p.mContext;
      } else {
        b = false;
      }
    }
    return b;
  }

  protected EmAudioPlayerAdapter cloneSelf() {
    return this;
  }
}

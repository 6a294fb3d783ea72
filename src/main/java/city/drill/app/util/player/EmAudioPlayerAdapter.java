package city.drill.app.util.player;

import android.content.Context;
import android.net.Uri;

import f.b.a.a.a;

import java.io.IOException;

/**
 * AudioPlayerController for the player class a, mapping each operation onto it.
 */
public class EmAudioPlayerAdapter implements AudioPlayerController<a> {


  transient Context mContext;

  public EmAudioPlayerAdapter(Context context) {
    mContext = context;
  }

  @Override
  public long getCurrentPosition(a audioPlayer) {
    return audioPlayer.b();
  }

  @Override
  public long getDuration(a audioPlayer) {
    return audioPlayer.c();
  }

  @Override
  public boolean isPlaying(a audioPlayer) {
    return audioPlayer.e();
  }

  @Override
  public a createPlayer() {
    return new a(mContext);
  }

  @Override
  public void pause(a audioPlayer) {
    audioPlayer.h();
  }

  @Override
  public void prepareAsync(a audioPlayer) {
    audioPlayer.i();
  }

  @Override
  public void release(a audioPlayer) {
    audioPlayer.j();
  }

  /**
   * All listeners are cleared, including completion, seek, prepared and error, so a reused player
   * raises no stale callbacks.
   */
  @Override
  public void reset(a audioPlayer) {
    audioPlayer.p(null);
    audioPlayer.s(null);
    audioPlayer.r(null);
    audioPlayer.k();
    audioPlayer.q(null);
  }

  @Override
  public void seekTo(a audioPlayer, long time) {
    audioPlayer.l(time);
  }

  @Override
  public void setAudioStreamType(a audioPlayer, int streamType) {
    audioPlayer.m(streamType);
  }

  @Override
  public void setDataSource(a audioPlayer, Uri audioFile) throws IOException {
    audioPlayer.n(audioFile);
  }

  @Override
  public void setVolume(a audioPlayer, float left, float right) {
    // The two factors are multiplied into one level, e.g. 0.5 * 0.8 gives 0.4, and that level is
    // applied to both channels.
    float volume = left * right;
    audioPlayer.u(volume, volume);
  }

  @Override
  public void setOnCompletionListener(a audioPlayer, final hu.akarnokd.rxjava2.functions.PlainConsumer<a> listener) {
    audioPlayer.p(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setOnErrorListener(a audioPlayer,
      final ErrorListener<a> errorListener) {
    // Every error is reported as code 1, whatever its cause.
    audioPlayer.q(errorListener == null ? null : e -> errorListener.onError(audioPlayer, 1, e));
  }

  @Override
  public void setOnPreparedListener(a audioPlayer, final hu.akarnokd.rxjava2.functions.PlainConsumer<a> listener) {
    audioPlayer.r(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setOnSeekCompleteListener(a audioPlayer, final hu.akarnokd.rxjava2.functions.PlainConsumer<a> listener) {
    audioPlayer.s(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setPlaybackSpeed(a audioPlayer, float speed) {
    audioPlayer.t(speed);
  }

  @Override
  public void setUniformVolume(a audioPlayer, float volume) {
    audioPlayer.u(volume, volume);
  }

  @Override
  public void start(a audioPlayer) {
    audioPlayer.v();
  }

  /**
   * Always false, so a source is never treated as changed.
   */
  @Override
  public boolean isSourceChanged(a audioPlayer, Uri audioFile) {
    return false;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  /**
   * Clone returns this same instance; nothing is copied.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return this.cloneSelf();
  }

  /**
   * Adapters count as equal when they share the same Context instance.
   */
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

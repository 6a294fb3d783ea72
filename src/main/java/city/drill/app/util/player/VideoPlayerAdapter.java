/*
 * Adapts one ExoMedia VideoView to the VideoPlayerController interface, so the shared player
 * machinery can drive video the way it drives audio. The adapter hands out the view it was built
 * with and keeps the last error listener so it can report track-selection failures itself. Volume
 * changes become both the audio level and the view's alpha. Audio track choice matches the
 * requested language against each track's locale from TrackLocaleMapper.
 */
package city.drill.app.util.player;

import android.content.Context;
import android.net.Uri;

import city.drill.app.util.Locales;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.devbrackets.android.exomedia.ExoMedia.RendererType;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class VideoPlayerAdapter implements VideoPlayerController<VideoView> {

  /**
   * The view returned by createPlayer. equals compares it, the Context and mFadeAudioOnly.
   */
  transient VideoView mVideoView;
  transient Context mContext;
  /**
   * Copy of the listener last passed to setOnErrorListener, kept so setAudioTrackLanguage can
   * report an error outside the view's own callbacks.
   */
  transient ErrorListener<VideoView> mOnErrorListener;

  public VideoPlayerAdapter(boolean mFadeAudioOnly, VideoView mVideoView, Context mContext) {
    this.mContext = mContext;
    this.mVideoView = mVideoView;
    this.mFadeAudioOnly = mFadeAudioOnly;
  }

  boolean mFadeAudioOnly;

  @Override
  public void setAudioStreamType(VideoView audioPlayer, int streamType) {

  }

  @Override
  public long getCurrentPosition(VideoView audioPlayer) {
    return audioPlayer.getCurrentPosition();
  }

  @Override
  public long getDuration(VideoView audioPlayer) {
    return audioPlayer.getDuration();
  }

  @Override
  public boolean isPlaying(VideoView audioPlayer) {
    return audioPlayer.isPlaying();
  }

  /**
   * Compares the view's current URI with the new source through ObjectUtils.areEqual, so the same
   * URI counts as unchanged.
   */
  @Override
  public boolean isSourceChanged(VideoView audioPlayer, Uri source) {
    return !ObjectUtils.areEqual(audioPlayer.getVideoUri(), source);
  }

  /**
   * Both renderers are disabled before the view is returned; setAudioEnabled and setVideoEnabled
   * turn them back on as needed.
   */
  @Override
  public VideoView createPlayer() {
    mVideoView.setRendererEnabled(RendererType.AUDIO, false);
    mVideoView.setRendererEnabled(RendererType.VIDEO, false);
    return mVideoView;
  }

  @Override
  public void pause(VideoView audioPlayer) {
    audioPlayer.pause();
  }

  @Override
  public void release(VideoView audioPlayer) {

  }

  @Override
  public void prepareAsync(final VideoView audioPlayer) {
    audioPlayer.post(() -> {
      startPlayback(audioPlayer);
    });
  }

  public void startPlayback(final VideoView audioPlayer) {
    audioPlayer.stopPlayback();
  }

  @Override
  public void reset(VideoView audioPlayer) {
    audioPlayer.setOnCompletionListener(null);
    audioPlayer.setOnSeekCompletionListener(null);

    audioPlayer.setOnPreparedListener(null);
    audioPlayer.reset();

    // Goes through this class's setter, so mOnErrorListener is cleared along with the view's error
    // listener.
    setOnErrorListener(audioPlayer, null);
  }

  @Override
  public void seekTo(VideoView audioPlayer, long time) {
    audioPlayer.seekTo(time);
  }

  @Override
  public void setAudioEnabled(VideoView audioPlayer, boolean enabled) {
    // The renderer is touched only when its state differs from the requested one.
    if (audioPlayer.isRendererEnabled(RendererType.AUDIO) != enabled) {
      audioPlayer.setRendererEnabled(RendererType.AUDIO, enabled);
    }
  }

  /**
   * Picks the first audio track whose locale language equals that of the parsed request, scanning
   * group i up to tga.d and track j up to tg.d. It selects that track only if it is not already
   * the selected index in its group. An empty language, a missing audio group or no match all end
   * in clearSelectedTracks. Missing available tracks instead report through mOnErrorListener and
   * return without changing the selection.
   */
  @Override
  public void setAudioTrackLanguage(VideoView audioPlayer, String language) {
    boolean audioSelected = false;
    if (!StringUtils.isEmpty(language)) {
      Map<RendererType, TrackGroupArray> map = audioPlayer.getAvailableTracks();
      // mOnErrorListener is only set by setOnErrorListener and may be null after reset.
      if (map == null) {
        if (mOnErrorListener != null) {
          mOnErrorListener.onError(audioPlayer, 1, new IllegalStateException(
              "Invalid player state: available tracks missing. Not prepared?"));
        }
        return;
      }
      Locale desiredLocale = Locales.parseLocale(language);
      TrackGroupArray tga = map.get(RendererType.AUDIO);

      if (tga != null) {
        for (int i = 0; i < tga.d; i++) {
          TrackGroup tg = tga.a(i);
          for (int j = 0; j < tg.d; j++) {
            Format fmt = tg.a(j);
            Locale fmtLocale = TrackLocaleMapper.getTrackLocale(fmt);
            // Tracks with a null locale are skipped. If group 0 has a match at track 1 while
            // getSelectedTrackIndex returns 0, setTrack(AUDIO, 0, 1) switches to it; if it returns
            // 1, nothing changes.
            if ((fmtLocale != null) && (desiredLocale.getLanguage().equals(fmtLocale.getLanguage()))) {
              audioSelected = true;
              int idx = audioPlayer.getSelectedTrackIndex(RendererType.AUDIO, i);
              if (idx != j) {
                audioPlayer.setTrack(RendererType.AUDIO, i, j);
              }
              break;
            }
          }
          // Leaves the outer loop too, so later groups are not examined once a track is chosen.
          if (audioSelected) {
            break;
          }
        }
        if (!audioSelected) {
          Timber.w("Can't find audio track for language %s", language);
        }
      }
    }
    if (!audioSelected) {
      audioPlayer.clearSelectedTracks(RendererType.AUDIO);
    }
  }

  @Override
  public void setDataSource(VideoView audioPlayer, Uri audioFile) throws IOException {
    audioPlayer.setVideoURI(audioFile);
  }

  @Override
  public void setVideoEnabled(VideoView audioPlayer, boolean enabled) {
    if (audioPlayer.isRendererEnabled(RendererType.VIDEO) != enabled) {
      audioPlayer.setRendererEnabled(RendererType.VIDEO, enabled);
    }
  }

  @Override
  public void setUniformVolume(VideoView audioPlayer, float volume) {
    // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so setVolume is
    // called only on a real change.
    if (Float.compare(audioPlayer.getVolume(), volume) != 0) {
      audioPlayer.setVolume(volume);
    }
  }

  @Override
  public void setVolume(VideoView audioPlayer, float left, float right) {
    // Left 1.0 and right 0.3 give a volume of 0.3. With mFadeAudioOnly false the alpha also
    // becomes 0.3; with it true the alpha stays as it is.
    float volume = left * right;
    setUniformVolume(audioPlayer, volume);
    // when only the audio fades, the view's alpha changes only if both factors are equal
    if (!mFadeAudioOnly || (left == right)) {
      audioPlayer.setAlpha(volume);
    }
  }

  @Override
  public void setOnCompletionListener(final VideoView audioPlayer,
      final hu.akarnokd.rxjava2.functions.PlainConsumer<VideoView> listener) {
    audioPlayer.setOnCompletionListener(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setOnErrorListener(VideoView audioPlayer,
      final ErrorListener<VideoView> errorListener) {
    // Stored before wrapping; a null listener clears both the field and the view's listener.
    mOnErrorListener = errorListener;
    // The wrapper reports every view error with a fixed code of 1.
    audioPlayer.setOnErrorListener(
        errorListener == null ? null : e -> errorListener.onError(audioPlayer, 1, e));
  }

  @Override
  public void setOnPreparedListener(final VideoView audioPlayer, final hu.akarnokd.rxjava2.functions.PlainConsumer<VideoView> listener) {
    audioPlayer.setOnPreparedListener(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setOnSeekCompleteListener(final VideoView audioPlayer,
      final hu.akarnokd.rxjava2.functions.PlainConsumer<VideoView> listener) {
    audioPlayer.setOnSeekCompletionListener(listener == null ? null : () -> listener.accept(audioPlayer));
  }

  @Override
  public void setPlaybackSpeed(VideoView audioPlayer, float speed) {
    audioPlayer.setPlaybackSpeed(speed);
  }

  @Override
  public void start(VideoView audioPlayer) {
    audioPlayer.start();
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  /**
   * cloneSelf returns this, so a clone shares the view and the listener state.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return cloneSelf();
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
      if ((obj != null) && (obj instanceof VideoPlayerAdapter)) {
        final VideoPlayerAdapter p = (VideoPlayerAdapter) obj;
        b = this.mContext == p.mContext && this.mVideoView == p.mVideoView && this.mFadeAudioOnly == p.mFadeAudioOnly;
      } else {
        b = false;
      }
    }
    return b;
  }

  protected VideoPlayerAdapter cloneSelf() {
    return this;
  }
}

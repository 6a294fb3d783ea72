// Stand-in for com.devbrackets.android.exomedia.ui.widget.VideoView (ExoMedia, not served here): a plain view over a player that shows nothing and plays no sound, but runs through a PCM WAV source's length on the system clock and reports its states.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.devbrackets.android.exomedia.ExoMedia.RendererType;

import java.io.RandomAccessFile;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class VideoView extends RelativeLayout {
    private final com.devbrackets.android.exomedia.AudioPlayer player;
    private final Set<RendererType> enabledRenderers = EnumSet.allOf(RendererType.class);
    private final Map<RendererType, int[]> selectedTracks = new EnumMap<>(RendererType.class);
    private boolean prepared;
    private float volume = 1f;
    private EventLogger analyticsListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    /** The source's length, the position reached when last paused or sought, the clock time it started from (-1: not playing). */
    private long duration, position, startedAt = -1;
    private float speed = 1f;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = () -> {
        halt();
        position = duration;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    };

    public VideoView(Context context) {
        super(context);
        player = new com.devbrackets.android.exomedia.AudioPlayer(context);
        player.setOnPreparedListener(() -> {
            prepared = true;
            log("prepared");
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
    }

    private void log(String event) {
        if (analyticsListener != null) {
            analyticsListener.onEvent(event);
        }
    }

    /**
     * An empty body here, so the setting is ignored; ExoMedia's view takes or gives up audio focus
     * by it.
     */
    public void setHandleAudioFocus(boolean handleAudioFocus) {
    }

    public void setAnalyticsListener(EventLogger listener) {
        analyticsListener = listener;
    }

    /**
     * Ignored here; ExoMedia's view releases its player when it is detached from the window and
     * this is set.
     */
    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
    }

    /**
     * Ignored here, since nothing is drawn; ExoMedia's view sizes itself by the video's aspect
     * ratio when this is enabled.
     */
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
    }

    /** Sets the source and starts preparing it once the work already queued on the main thread is done. */
    public void setVideoURI(Uri uri) {
        prepared = false;
        selectedTracks.clear();
        player.setDataSource(uri);
        halt();
        position = 0;
        // Only a canonical PCM WAV file gives a length here, and any other source keeps duration
        // 0; ExoMedia reports the media's own length.
        duration = wavLength(uri);
        if (uri != null) {
            log("source " + uri);
            handler.post(player::prepareAsync);
        }
    }

    public Uri getVideoUri() {
        return player.getDataSource();
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? position : Math.min(duration, position + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed));
    }

    public long getDuration() {
        return duration;
    }

    /** The length in ms of a PCM WAV file (data size over byte rate, canonical 44-byte header); 0 for other sources. */
    private static long wavLength(Uri uri) {
        try (RandomAccessFile file = new RandomAccessFile(uri.getPath(), "r")) {
            byte[] header = new byte[44];
            file.readFully(header);
            int byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
            long data = (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16 | (long) (header[43] & 0xff) << 24;
            return "RIFF".equals(new String(header, 0, 4, "US-ASCII")) && byteRate > 0 ? data * 1000 / byteRate : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public float getVolume() {
        return volume;
    }

    /** The tracks of each renderer once prepared (the empty media has none); null before. */
    public Map<RendererType, TrackGroupArray> getAvailableTracks() {
        // Always an empty map once prepared, so no track is ever listed; ExoMedia lists the tracks
        // the media holds.
        return prepared ? new EnumMap<>(RendererType.class) : null;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        player.setOnSeekCompletionListener(listener);
    }

    public void clearSelectedTracks(RendererType type) {
        selectedTracks.remove(type);
    }

    /** -1 when none is selected. */
    public int getSelectedTrackIndex(RendererType type, int groupIndex) {
        int[] selected = selectedTracks.get(type);
        return selected != null && selected[0] == groupIndex ? selected[1] : -1;
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public boolean isRendererEnabled(RendererType type) {
        return enabledRenderers.contains(type);
    }

    public void pause() {
        halt();
        log("paused");
    }

    public void release() {
        player.release();
        halt();
        prepared = false;
        log("released");
    }

    public void reset() {
        player.reset();
        halt();
        position = 0;
        prepared = false;
        selectedTracks.clear();
    }

    public void seekTo(long milliseconds) {
        boolean playing = isPlaying();
        halt();
        position = Math.max(0, Math.min(milliseconds, duration));
        player.seekTo(milliseconds);
        if (playing) {
            start();
        }
    }

    public boolean setPlaybackSpeed(float speed) {
        boolean playing = isPlaying();
        halt();
        this.speed = speed;
        if (playing) {
            start();
        }
        return player.setPlaybackSpeed(speed);
    }

    public void setRendererEnabled(RendererType type, boolean enabled) {
        if (enabled) {
            enabledRenderers.add(type);
        } else {
            enabledRenderers.remove(type);
        }
    }

    /**
     * Only recorded for getSelectedTrackIndex; no track is switched in this stub, unlike ExoMedia.
     */
    public void setTrack(RendererType type, int groupIndex, int trackIndex) {
        selectedTracks.put(type, new int[]{groupIndex, trackIndex});
    }

    public boolean setVolume(float volume) {
        this.volume = volume;
        player.setVolume(volume, volume);
        return true;
    }

    public void start() {
        if (prepared && startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
            handler.postDelayed(completion, (long) ((duration - position) / speed));
        }
        log("started");
    }

    /** Stops; the source stays, prepared again on the next start. */
    public void stopPlayback() {
        halt();
        log("stopped");
    }

    /** Keeps the position reached and stops the clock. */
    private void halt() {
        position = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(completion);
    }
}

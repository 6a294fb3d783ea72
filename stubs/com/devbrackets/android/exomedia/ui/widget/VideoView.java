// Stand-in for com.devbrackets.android.exomedia.ui.widget.VideoView (ExoMedia, not served here): a plain view over a player that shows nothing and plays no sound, but runs through a PCM WAV source's length on the system clock and reports its states; minified member names as the app uses them.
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
import com.google.android.exoplayer2.k0.l_2;
import com.google.android.exoplayer2.source.TrackGroupArray;

import f.b.a.a.e_2;

import java.io.RandomAccessFile;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class VideoView extends RelativeLayout {
    private final f.b.a.a.a player;
    private final Set<e_2> enabledRenderers = EnumSet.allOf(e_2.class);
    private final Map<e_2, int[]> selectedTracks = new EnumMap<>(e_2.class);
    private boolean prepared;
    private float volume = 1f;
    private l_2 analyticsListener;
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
        player = new f.b.a.a.a(context);
        player.r(() -> {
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

    public void setHandleAudioFocus(boolean handleAudioFocus) {
    }

    public void setAnalyticsListener(l_2 listener) {
        analyticsListener = listener;
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
    }

    /** Sets the source and starts preparing it once the work already queued on the main thread is done. */
    public void setVideoURI(Uri uri) {
        prepared = false;
        selectedTracks.clear();
        player.n(uri);
        halt();
        position = 0;
        duration = wavLength(uri);
        if (uri != null) {
            log("source " + uri);
            handler.post(player::i);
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
    public Map<e_2, TrackGroupArray> getAvailableTracks() {
        return prepared ? new EnumMap<>(e_2.class) : null;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.q(listener);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        player.s(listener);
    }

    /** clearSelectedTracks(RendererType). */
    public void a(e_2 type) {
        selectedTracks.remove(type);
    }

    /** getSelectedTrackIndex(RendererType, int groupIndex): -1 when none is selected. */
    public int b(e_2 type, int groupIndex) {
        int[] selected = selectedTracks.get(type);
        return selected != null && selected[0] == groupIndex ? selected[1] : -1;
    }

    /** isPlaying(). */
    public boolean f() {
        return startedAt >= 0;
    }

    /** isRendererEnabled(RendererType). */
    public boolean g(e_2 type) {
        return enabledRenderers.contains(type);
    }

    /** pause(). */
    public void i() {
        halt();
        log("paused");
    }

    /** release(). */
    public void l() {
        player.j();
        halt();
        prepared = false;
        log("released");
    }

    /** reset(). */
    public void m() {
        player.k();
        halt();
        position = 0;
        prepared = false;
        selectedTracks.clear();
    }

    /** seekTo(long). */
    public void n(long milliseconds) {
        boolean playing = f();
        halt();
        position = Math.max(0, Math.min(milliseconds, duration));
        player.l(milliseconds);
        if (playing) {
            u();
        }
    }

    /** setPlaybackSpeed(float). */
    public boolean o(float speed) {
        boolean playing = f();
        halt();
        this.speed = speed;
        if (playing) {
            u();
        }
        return player.t(speed);
    }

    /** setRendererEnabled(RendererType, boolean). */
    public void p(e_2 type, boolean enabled) {
        if (enabled) {
            enabledRenderers.add(type);
        } else {
            enabledRenderers.remove(type);
        }
    }

    /** setTrack(RendererType, int groupIndex, int trackIndex). */
    public void q(e_2 type, int groupIndex, int trackIndex) {
        selectedTracks.put(type, new int[]{groupIndex, trackIndex});
    }

    /** setVolume(float). */
    public boolean r(float volume) {
        this.volume = volume;
        player.u(volume, volume);
        return true;
    }

    /** start(). */
    public void u() {
        if (prepared && startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
            handler.postDelayed(completion, (long) ((duration - position) / speed));
        }
        log("started");
    }

    /** stopPlayback(): stops; the source stays, prepared again on the next start. */
    public void v() {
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

// Stand-in for com.devbrackets.android.exomedia.ui.widget.VideoView (ExoMedia, not served here): a plain view over a player that plays nothing but reports its states; minified member names as the app uses them.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.google.android.exoplayer2.k0.l_2;
import com.google.android.exoplayer2.source.TrackGroupArray;

import f.b.a.a.e_2;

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

    /** Sets the source and starts preparing it; preparing takes a moment, so what the caller posts next runs first. */
    public void setVideoURI(Uri uri) {
        prepared = false;
        selectedTracks.clear();
        player.n(uri);
        if (uri != null) {
            log("source " + uri);
            post(player::i);
        }
    }

    public Uri getVideoUri() {
        return player.getDataSource();
    }

    public long getCurrentPosition() {
        return player.b();
    }

    public long getDuration() {
        return player.c();
    }

    public float getVolume() {
        return volume;
    }

    /** The tracks of each renderer once prepared (the empty media has none); null before. */
    public Map<e_2, TrackGroupArray> getAvailableTracks() {
        return prepared ? new EnumMap<>(e_2.class) : null;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.p(listener);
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
        return player.e();
    }

    /** isRendererEnabled(RendererType). */
    public boolean g(e_2 type) {
        return enabledRenderers.contains(type);
    }

    /** pause(). */
    public void i() {
        player.h();
        log("paused");
    }

    /** release(). */
    public void l() {
        player.j();
        prepared = false;
        log("released");
    }

    /** reset(). */
    public void m() {
        player.k();
        prepared = false;
        selectedTracks.clear();
    }

    /** seekTo(long). */
    public void n(long milliseconds) {
        player.l(milliseconds);
    }

    /** setPlaybackSpeed(float). */
    public boolean o(float speed) {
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
        player.v();
        log("started");
    }

    /** stopPlayback(): stops; the source stays, prepared again on the next start. */
    public void v() {
        player.h();
        log("stopped");
    }
}

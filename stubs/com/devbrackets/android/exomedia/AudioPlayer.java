// Stand-in for com.devbrackets.android.exomedia.AudioPlayer (ExoMedia, not served here).
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

/**
 * A player that plays nothing but goes through a player's states and reports them to its
 * listeners on the main thread: prepared after prepareAsync, completed right after start (the
 * media is taken as empty), seek completed after seekTo.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean prepared;
    private boolean playing;
    private long position;
    private float speed = 1f;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;
    private int streamType;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompletionListener seekListener;

    public AudioPlayer(Context context) {
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Empty media. */
    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    /** Reports prepared, or an error when no source is set. */
    public void prepareAsync() {
        Uri source = uri;
        handler.post(() -> {
            if (source == null || source != uri) {
                if (source == null && errorListener != null) {
                    errorListener.onError(new IllegalStateException("No data source"));
                }
                return;
            }
            prepared = true;
            Log.d(TAG, "prepared " + source);
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        uri = null;
        prepared = false;
        playing = false;
        position = 0;
    }

    public void seekTo(long milliseconds) {
        // Every seek lands on 0 because the duration here is always 0, whereas ExoMedia seeks
        // within the media's length.
        position = Math.max(0, Math.min(milliseconds, getDuration()));
        handler.post(() -> {
            if (seekListener != null) {
                seekListener.onSeekComplete();
            }
        });
    }

    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setDataSource(Uri uri) {
        reset();
        this.uri = uri;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        seekListener = listener;
    }

    public boolean setPlaybackSpeed(float speed) {
        // The speed is only stored and true returned; nothing plays, so it has no effect here.
        this.speed = speed;
        return true;
    }

    public void setVolume(float left, float right) {
        // Volumes and stream type are only stored; no audio is output.
        volumeLeft = left;
        volumeRight = right;
    }

    /** Plays to the end of the (empty) media at once, then reports completion. */
    public void start() {
        if (!prepared) {
            return;
        }
        playing = true;
        handler.post(() -> {
            if (!playing) {
                return;
            }
            playing = false;
            position = getDuration();
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
    }

    /** getDataSource(): the source set, or null. */
    public Uri getDataSource() {
        return uri;
    }
}

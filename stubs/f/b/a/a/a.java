// Stand-in for com.devbrackets.android.exomedia.AudioPlayer (ExoMedia, not served here), under the minified name the app uses.
package f.b.a.a;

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
public class a {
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

    public a(Context context) {
    }

    /** getCurrentPosition(). */
    public long b() {
        return position;
    }

    /** getDuration(): empty media. */
    public long c() {
        return 0;
    }

    /** isPlaying(). */
    public boolean e() {
        return playing;
    }

    /** pause(). */
    public void h() {
        playing = false;
    }

    /** prepareAsync(): reports prepared, or an error when no source is set. */
    public void i() {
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

    /** release(). */
    public void j() {
        k();
        handler.removeCallbacksAndMessages(null);
    }

    /** reset(). */
    public void k() {
        uri = null;
        prepared = false;
        playing = false;
        position = 0;
    }

    /** seekTo(long). */
    public void l(long milliseconds) {
        position = Math.max(0, Math.min(milliseconds, c()));
        handler.post(() -> {
            if (seekListener != null) {
                seekListener.onSeekComplete();
            }
        });
    }

    /** setAudioStreamType(int). */
    public void m(int streamType) {
        this.streamType = streamType;
    }

    /** setDataSource(Uri). */
    public void n(Uri uri) {
        k();
        this.uri = uri;
    }

    /** setOnCompletionListener. */
    public void p(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** setOnErrorListener. */
    public void q(OnErrorListener listener) {
        errorListener = listener;
    }

    /** setOnPreparedListener. */
    public void r(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** setOnSeekCompletionListener. */
    public void s(OnSeekCompletionListener listener) {
        seekListener = listener;
    }

    /** setPlaybackSpeed(float). */
    public boolean t(float speed) {
        this.speed = speed;
        return true;
    }

    /** setVolume(float, float). */
    public void u(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
    }

    /** start(): plays to the end of the (empty) media at once, then reports completion. */
    public void v() {
        if (!prepared) {
            return;
        }
        playing = true;
        handler.post(() -> {
            if (!playing) {
                return;
            }
            playing = false;
            position = c();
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

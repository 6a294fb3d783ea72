// Stand-in for android.support.v4.media.session.MediaSessionCompat (androidx.media): an in-process media session.
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the playback state and metadata, hands transport commands to its Callback and tells
 * the controllers' callbacks of every change. k(stream) is the minified setPlaybackToLocal.
 */
public class MediaSessionCompat {

    private final Context context;

    private final String tag;

    private final Token token = new Token(this);

    private boolean active;

    private boolean released;

    private Callback callback;

    private PlaybackStateCompat playbackState;

    private MediaMetadataCompat metadata;

    private PendingIntent sessionActivity;

    private int localStream = -1;

    final List<MediaControllerCompat.Callback> controllerCallbacks = new ArrayList<>();

    /**
     * Neither argument is checked here; the library throws IllegalArgumentException for a null
     * context or a null or empty tag.
     */
    public MediaSessionCompat(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /** Identifies a session to controllers in this process. */
    public static final class Token {

        final MediaSessionCompat session;

        Token(MediaSessionCompat session) {
            this.session = session;
        }
    }

    /** Receives the transport commands sent through controllers and media buttons. */
    public abstract static class Callback {

        MediaSessionCompat session;

        public void onPlay() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onCustomAction(String action, Bundle extras) {
        }

        /** Turns a media key press into onPlay / onPause / onStop; true when handled. */
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            KeyEvent event = mediaButtonEvent == null ? null
                    : mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            PlaybackStateCompat state = session == null ? null : session.playbackState;
            boolean playing = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    onPlay();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    onPause();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    onStop();
                    return true;
                // Here a play-pause or headset-hook press toggles at once, judged on the playing
                // state alone; the library also checks the state's allowed actions and waits to
                // tell a single press from a double tap, which skips to the next item.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    if (playing) {
                        onPause();
                    } else {
                        onPlay();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /** A controller of this session. */
    public MediaControllerCompat getController() {
        return new MediaControllerCompat(context, this);
    }

    public Token getSessionToken() {
        return token;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.session = this;
        }
    }

    Callback getCallback() {
        return callback;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setMetadata(MediaMetadataCompat metadata) {
        this.metadata = metadata;
        // Controller callbacks run synchronously on the calling thread here; the library posts
        // each change to the callback's handler.
        for (MediaControllerCompat.Callback c : new ArrayList<>(controllerCallbacks)) {
            c.onMetadataChanged(metadata);
        }
    }

    MediaMetadataCompat getMetadata() {
        return metadata;
    }

    public void setPlaybackState(PlaybackStateCompat state) {
        this.playbackState = state;
        for (MediaControllerCompat.Callback c : new ArrayList<>(controllerCallbacks)) {
            c.onPlaybackStateChanged(state);
        }
    }

    PlaybackStateCompat getPlaybackState() {
        return playbackState;
    }

    public void setSessionActivity(PendingIntent pendingIntent) {
        sessionActivity = pendingIntent;
    }

    PendingIntent getSessionActivity() {
        return sessionActivity;
    }

    /** Minified setPlaybackToLocal(stream). */
    public void k(int stream) {
        localStream = stream;
    }

    public void sendSessionEvent(String event, Bundle extras) {
        for (MediaControllerCompat.Callback c : new ArrayList<>(controllerCallbacks)) {
            c.onSessionEvent(event, extras);
        }
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        active = false;
        for (MediaControllerCompat.Callback c : new ArrayList<>(controllerCallbacks)) {
            c.onSessionDestroyed();
        }
        controllerCallbacks.clear();
    }

    boolean isReleased() {
        return released;
    }

    @Override
    public String toString() {
        return "MediaSessionCompat{" + tag + ", active=" + active + "}";
    }
}

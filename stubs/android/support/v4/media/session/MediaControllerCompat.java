// Stand-in for android.support.v4.media.session.MediaControllerCompat (androidx.media): controls an in-process session.
package android.support.v4.media.session;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import java.util.Map;
import java.util.WeakHashMap;

/** Sends transport commands to a session and relays its changes to callbacks; c() = getMetadata(). */
public final class MediaControllerCompat {

    private static final Map<Activity, MediaControllerCompat> ACTIVITY_CONTROLLERS = new WeakHashMap<>();

    private final MediaSessionCompat session;

    public MediaControllerCompat(Context context, MediaSessionCompat session) {
        this.session = session;
    }

    public MediaControllerCompat(Context context, MediaSessionCompat.Token token) throws android.os.RemoteException {
        if (token == null) {
            throw new IllegalArgumentException("sessionToken must not be null");
        }
        this.session = token.session;
    }

    public static void setMediaController(Activity activity, MediaControllerCompat controller) {
        if (controller == null) {
            ACTIVITY_CONTROLLERS.remove(activity);
        } else {
            ACTIVITY_CONTROLLERS.put(activity, controller);
        }
    }

    public static MediaControllerCompat getMediaController(Activity activity) {
        return ACTIVITY_CONTROLLERS.get(activity);
    }

    /** Told of the session's changes. */
    public abstract static class Callback {

        public Callback() {
        }

        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }

        public void onSessionEvent(String event, Bundle extras) {
        }

        public void onSessionDestroyed() {
        }
    }

    /** Transport commands, handed to the session's Callback. */
    public final class TransportControls {

        private MediaSessionCompat.Callback callback() {
            return session.isReleased() ? null : session.getCallback();
        }

        /**
         * Each command calls the session callback at once on this thread, where the library
         * delivers it through the session callback's handler.
         */
        public void play() {
            MediaSessionCompat.Callback cb = callback();
            if (cb != null) {
                cb.onPlay();
            }
        }

        public void pause() {
            MediaSessionCompat.Callback cb = callback();
            if (cb != null) {
                cb.onPause();
            }
        }

        public void stop() {
            MediaSessionCompat.Callback cb = callback();
            if (cb != null) {
                cb.onStop();
            }
        }

        public void sendCustomAction(String action, Bundle args) {
            MediaSessionCompat.Callback cb = callback();
            if (cb != null) {
                cb.onCustomAction(action, args);
            }
        }
    }

    public TransportControls getTransportControls() {
        return new TransportControls();
    }

    /**
     * A null callback is added here; the library throws IllegalArgumentException for it and calls
     * back on a handler, not synchronously.
     */
    public void registerCallback(Callback callback) {
        if (!session.controllerCallbacks.contains(callback)) {
            session.controllerCallbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        session.controllerCallbacks.remove(callback);
    }

    /** Hands a media key to the session callback's onMediaButtonEvent. */
    public boolean dispatchMediaButtonEvent(android.view.KeyEvent keyEvent) {
        MediaSessionCompat.Callback cb = session.isReleased() ? null : session.getCallback();
        // A null key event gives false here, where the library throws IllegalArgumentException.
        if (keyEvent == null || cb == null) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(android.content.Intent.EXTRA_KEY_EVENT, keyEvent);
        return cb.onMediaButtonEvent(intent);
    }

    public PlaybackStateCompat getPlaybackState() {
        return session.getPlaybackState();
    }

    public MediaMetadataCompat getMetadata() {
        return session.getMetadata();
    }

    /** Minified getMetadata(). */
    public MediaMetadataCompat c() {
        return getMetadata();
    }

    public MediaSessionCompat.Token getSessionToken() {
        return session.getSessionToken();
    }
}

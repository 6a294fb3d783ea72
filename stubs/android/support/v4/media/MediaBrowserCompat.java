// Stand-in for android.support.v4.media.MediaBrowserCompat (androidx.media): connects to a MediaBrowserServiceCompat in this process.
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

/**
 * Connects to the named browser service: once that service (started here if needed) has set its
 * session token, the connection callback reports onConnected and the token is available.
 */
public final class MediaBrowserCompat {

    private final Context context;

    private final ComponentName serviceComponent;

    private final ConnectionCallback callback;

    private MediaSessionCompat.Token token;

    private boolean connecting;

    private final java.util.function.Consumer<MediaSessionCompat.Token> ready = this::onServiceReady;

    /**
     * The root hints are dropped here, where the library hands them on to the service when it
     * connects.
     */
    public MediaBrowserCompat(Context context, ComponentName serviceComponent, ConnectionCallback callback,
                              Bundle rootHints) {
        this.context = context;
        this.serviceComponent = serviceComponent;
        this.callback = callback;
    }

    /** Told of the connection's state. */
    public static class ConnectionCallback {

        public ConnectionCallback() {
        }

        public void onConnected() {
        }

        public void onConnectionSuspended() {
        }

        public void onConnectionFailed() {
        }
    }

    /** A browsable or playable item (the app's browse tree is empty, so only the type is used). */
    public static class MediaItem {

        public static final int FLAG_BROWSABLE = 1;
        public static final int FLAG_PLAYABLE = 1 << 1;

        private final String mediaId;

        private final int flags;

        /**
         * The library builds an item from a MediaDescriptionCompat; this stub takes the media id
         * string itself.
         */
        public MediaItem(String mediaId, int flags) {
            this.mediaId = mediaId;
            this.flags = flags;
        }

        public String getMediaId() {
            return mediaId;
        }

        public int getFlags() {
            return flags;
        }
    }

    public void connect() {
        if (connecting || token != null) {
            throw new IllegalStateException("connect() called while not disconnected");
        }
        connecting = true;
        MediaBrowserServiceCompat.connect(serviceComponent.getClassName(), ready);
        if (connecting && token == null) {
            // The library binds to the service instead; this stub starts it with startService when
            // connecting left no token.
            context.startService(new Intent().setComponent(serviceComponent));
        }
    }

    private void onServiceReady(MediaSessionCompat.Token sessionToken) {
        if (!connecting) {
            return;
        }
        Runnable deliver = () -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            if (sessionToken == null) {
                callback.onConnectionFailed();
            } else {
                token = sessionToken;
                callback.onConnected();
            }
        };
        Looper main = Looper.getMainLooper();
        if (main == null) {
            deliver.run();
        } else {
            new Handler(main).post(deliver);
        }
    }

    public void disconnect() {
        connecting = false;
        token = null;
        MediaBrowserServiceCompat.cancel(serviceComponent.getClassName(), ready);
    }

    public boolean isConnected() {
        return token != null;
    }

    public MediaSessionCompat.Token getSessionToken() {
        if (token == null) {
            throw new IllegalStateException("getSessionToken() called while not connected");
        }
        return token;
    }
}

// Stand-in for androidx.media.MediaBrowserServiceCompat: a Service whose session token browsers in this process connect to.
package androidx.media;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Publishes its session token under its class name; waiting browsers get it once it is set. */
public abstract class MediaBrowserServiceCompat extends Service {

    private static final Map<String, MediaSessionCompat.Token> TOKENS = new HashMap<>();

    private static final Map<String, List<Consumer<MediaSessionCompat.Token>>> WAITING = new HashMap<>();

    private MediaSessionCompat.Token sessionToken;

    /** The root a client may browse from. */
    public static final class BrowserRoot {

        private final String rootId;

        private final Bundle extras;

        public BrowserRoot(String rootId, Bundle extras) {
            if (rootId == null) {
                throw new IllegalArgumentException("The root id in BrowserRoot cannot be null.");
            }
            this.rootId = rootId;
            this.extras = extras;
        }

        public String getRootId() {
            return rootId;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    /** The answer to a load request, sent now or later (after detach). */
    public static class Result<T> {

        private boolean sent;

        private boolean detached;

        private T result;

        Result() {
        }

        public void sendResult(T result) {
            if (sent) {
                throw new IllegalStateException("sendResult() called more than once");
            }
            sent = true;
            this.result = result;
        }

        public void detach() {
            if (sent) {
                throw new IllegalStateException("detach() called when sendResult() had already been called");
            }
            detached = true;
        }

        T get() {
            return result;
        }
    }

    public abstract BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints);

    public abstract void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result);

    /** Loads the children of a node for a client in this process. */
    public List<MediaBrowserCompat.MediaItem> loadChildren(String parentId) {
        // androidx has no such public method, since its browsers load children through the binder.
        // Here, a result that is detached and not yet sent gives null, because get returns at
        // once.
        Result<List<MediaBrowserCompat.MediaItem>> result = new Result<>();
        onLoadChildren(parentId, result);
        return result.get();
    }

    public void setSessionToken(MediaSessionCompat.Token token) {
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null.");
        }
        if (sessionToken != null) {
            throw new IllegalStateException("The session token has already been set.");
        }
        sessionToken = token;
        String name = getClass().getName();
        List<Consumer<MediaSessionCompat.Token>> waiting;
        synchronized (TOKENS) {
            TOKENS.put(name, token);
            waiting = WAITING.remove(name);
        }
        if (waiting != null) {
            for (Consumer<MediaSessionCompat.Token> browser : waiting) {
                browser.accept(token);
            }
        }
    }

    public MediaSessionCompat.Token getSessionToken() {
        return sessionToken;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gives null for every intent in this stub. androidx returns its browser binder for the
        // media browser service action.
        return null;
    }

    @Override
    public void onDestroy() {
        synchronized (TOKENS) {
            if (sessionToken != null && TOKENS.get(getClass().getName()) == sessionToken) {
                TOKENS.remove(getClass().getName());
            }
        }
        super.onDestroy();
    }

    /** A browser asks for the token of the named service: given now, or once the service sets it. */
    public static void connect(String serviceClassName, Consumer<MediaSessionCompat.Token> browser) {
        MediaSessionCompat.Token token;
        synchronized (TOKENS) {
            token = TOKENS.get(serviceClassName);
            if (token == null) {
                WAITING.computeIfAbsent(serviceClassName, k -> new ArrayList<>()).add(browser);
            }
        }
        if (token != null) {
            browser.accept(token);
        }
    }

    /** A browser stops waiting. */
    public static void cancel(String serviceClassName, Consumer<MediaSessionCompat.Token> browser) {
        synchronized (TOKENS) {
            List<Consumer<MediaSessionCompat.Token>> waiting = WAITING.get(serviceClassName);
            if (waiting != null) {
                waiting.remove(browser);
            }
        }
    }
}

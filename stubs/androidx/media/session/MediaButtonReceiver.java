// Stand-in for androidx.media.session.MediaButtonReceiver: hands media-button intents to a session.
package androidx.media.session;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

/** Passes ACTION_MEDIA_BUTTON key events to a session's callback. */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Dispatches the key event of a media-button intent to the session; returns that event or null. */
    public static KeyEvent handleIntent(MediaSessionCompat mediaSessionCompat, Intent intent) {
        if (mediaSessionCompat == null || intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())
                || !intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            return null;
        }
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        mediaSessionCompat.getController().dispatchMediaButtonEvent(keyEvent);
        return keyEvent;
    }

    /**
     * A broadcast to this app's media-button receiver carrying the key event of the playback action (1L = stop,
     * 4L = play, 2L = pause); null for another action.
     */
    public static PendingIntent buildMediaButtonPendingIntent(Context context, long action) {
        int keyCode = action == 1L ? KeyEvent.KEYCODE_MEDIA_STOP : action == 4L ? KeyEvent.KEYCODE_MEDIA_PLAY
                : action == 2L ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_UNKNOWN;
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return PendingIntent.getBroadcast(context, keyCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}

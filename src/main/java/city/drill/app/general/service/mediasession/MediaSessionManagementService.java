/*
 * Runs the media session that browser clients connect to: it publishes the session token, serves
 * an empty browse tree and answers custom actions for audio focus, session activity and playback
 * state. Focus changes and media button key events go back to clients as session events carrying a
 * VALUE extra. An internal controller watches the session's own playback state and, on the
 * handler, posts or clears a notification and moves the service in and out of the foreground.
 * onCreate must run first, since it creates the handler, the session and the notification builder
 * that the other methods use.
 */
package city.drill.app.general.service.mediasession;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import city.drill.app.ApplicationComponent;
import city.drill.app.Strings;
import city.drill.app.general.service.mediasession.notification.MediaNotificationBuilder;
import city.drill.app.service2.ServiceLookup;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MediaSessionManagementService extends MediaBrowserServiceCompat {
    /**
     * Used for focus requests and abandoned in onDestroy; it is not assigned anywhere in this
     * class.
     */
    AudioManager audioManager;
    MediaNotificationBuilder notificationBuilder;
    NotificationManagerCompat notificationManager;
    private MediaSessionCompat mediaSession;
    MediaControllerCompat mediaController;
    /**
     * Created in onCreate on that thread's looper; onDestroy clears its pending notification
     * updates.
     */
    Handler handler;
    /**
     * Passes each focus change code to clients as an AUDIO_FOCUS_CHANGED session event.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        timber.log.Timber.d("onAudioFocusChange: %1$d", focusChange);
        Bundle bundle = new Bundle();
        bundle.putInt("VALUE", focusChange);
        mediaSession.sendSessionEvent("AUDIO_FOCUS_CHANGED", bundle);
    };

    public String getLauncherName() {
        return getString(Strings.launcher_name);
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle bundle) {
        // Every client gets the same non-null root, the launcher name, so no connection is
        // refused.
        return new MediaBrowserServiceCompat.BrowserRoot(getLauncherName(), null);
    }

    @Override
    public void onLoadChildren(String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        // No parent id ever has children.
        result.sendResult(Collections.emptyList());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timber.log.Timber.d("onCreate");
        ApplicationComponent theApplicationComponent = (ApplicationComponent) ServiceLookup.getService(getApplication());
        theApplicationComponent.getMediaSessionComponent().build().j(this);
        handler = new Handler();
        notificationBuilder = new MediaNotificationBuilder(this, notificationManager);

        // Create a MediaSessionCompat.
        mediaSession = new MediaSessionCompat(this, ClassNames.tagOf(this));
        mediaSession.setActive(true);
        mediaSession.setMetadata(new MediaMetadataCompat.Builder().build());

        // Publishing the token is what lets MediaBrowserCompat clients fetch it in onConnected.
        setSessionToken(mediaSession.getSessionToken());

        // This controller watches the session's own playback state, so PlaybackStateListener
        // reacts to every setPlaybackState call, including client UPDATE_PLAYBACK_STATE actions.
        mediaController = new MediaControllerCompat(this, mediaSession);
        mediaController.registerCallback(new PlaybackStateListener());

        MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCallback();
        mediaSession.setCallback(mediaSessionCallback);
        mediaSession.k(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onDestroy() {
        timber.log.Timber.d("onDestroy");
        // Dropping queued notification updates keeps them from running against the released
        // session.
        handler.removeCallbacksAndMessages(null);
        notificationBuilder.release();
        audioManager.abandonAudioFocus(audioFocusListener);
        mediaSession.setActive(false);
        mediaSession.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Routes media button intents into the session, where they reach
        // MediaSessionCallback.onMediaButtonEvent.
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // STATE_NONE makes PlaybackStateListener leave the foreground and call stopSelf.
        setPlaybackState(PlaybackStateCompat.STATE_NONE);
    }

    private void setPlaybackState(int state) {
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
        // PLAYING advertises PLAY_PAUSE and PAUSE, and any other state advertises PLAY_PAUSE and
        // PLAY; for example STATE_PAUSED yields PLAY_PAUSE|PLAY.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE);
        } else {
            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
        }
        // Position is always unknown and speed is 0, even while playing.
        playbackStateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    private final class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            timber.log.Timber.d("MediaSessionCallback.onPlay");
            super.onPlay();
        }

        @Override
        public void onPause() {
            timber.log.Timber.d("MediaSessionCallback.onPause");
            super.onPause();
        }

        @Override
        public void onStop() {
            timber.log.Timber.d("MediaSessionCallback.onStop");
            super.onStop();
            // Resetting to NONE ends the service by way of PlaybackStateListener.
            setPlaybackState(PlaybackStateCompat.STATE_NONE);
        }

        /**
         * Forwards media button key events to the session's controllers.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            timber.log.Timber.d("MediaSessionCallback.onMediaButtonEvent");
            Bundle bundle1 = mediaButtonEvent.getExtras();
            Set<String> keySet = bundle1.keySet();
            for (String key : keySet) {
                timber.log.Timber.d("MediaSessionCallback.onMediaButtonEvent: %s=%s", key, bundle1.get(key));
            }
            if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                // Clients receive every key action as MEDIA_KEY_EVENT, both down and up, before
                // the default handling below.
                KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                Bundle bundle = new Bundle();
                bundle.putParcelable("VALUE", event);
                mediaSession.sendSessionEvent("MEDIA_KEY_EVENT", bundle);
                // The stop key resets the state here for any key action, in addition to the
                // default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
                    onStop();
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            timber.log.Timber.d("onCustomAction() called with: action = %s; extras = %s", action, extras);
            super.onCustomAction(action, extras);
            // Asks for permanent gain on the client's stream; only a result other than granted is
            // reported back, as an event with no extras.
            if ("REQUEST_FOCUS".equals(action)) {
                int audioFocusResult = audioManager.requestAudioFocus(audioFocusListener,
                        extras.getInt("VALUE"), AudioManager.AUDIOFOCUS_GAIN);

                if (audioFocusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mediaSession.sendSessionEvent("REQUEST_FOCUS_FAILED",
                            null);
                }
            } else if ("SET_SESSION_ACTIVITY".equals(action)) {
                // The PendingIntent comes from the client's SET_SESSION_ACTIVITY action.
                mediaSession.setSessionActivity(extras.getParcelable("VALUE"));
            } else if ("UPDATE_PLAYBACK_STATE".equals(action)) {
                setPlaybackState(extras.getInt("VALUE"));
            }
        }
    }

    private class PlaybackStateListener extends MediaControllerCompat.Callback {
        /**
         * Whether startForeground has run since the last stopForeground, so each is called only
         * once per transition.
         */
        private boolean foreground = false;

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // A null state has nothing to render.
            if (state == null) {
                return;
            }
            // The update is posted to the handler rather than run inside the callback, so
            // onDestroy can cancel it.
            handler.post(() -> {
                updateNotification2(state);
            });
        }

        private void stopForegroundService() {
            MediaSessionManagementService.this.stopForeground(true);
        }

        private void updateNotification2(PlaybackStateCompat state) {
            timber.log.Timber.d("updateNotification() called with: state = %s", state);

            int updatedState = state.getState();
            Notification notification = null;

            // A notification is built only when mediaController.c() is non-null and the state is
            // neither NONE nor STOPPED; for example PAUSED still gets one.
            if (mediaController.c() != null && !ArrayUtils.contains(updatedState, new Integer[]{
                    PlaybackStateCompat.STATE_NONE,
                    PlaybackStateCompat.STATE_STOPPED,
            })) {
                notification = notificationBuilder.createNotificationBuilder(mediaSession.getSessionToken()).build();
            }

            // PLAYING reactivates the session and starts the foreground once; later PLAYING
            // updates only refresh the notification.
            if (PlaybackStateCompat.STATE_PLAYING == updatedState) {
                if (!mediaSession.isActive()) {
                    timber.log.Timber.d("Restoring session active state");
                    mediaSession.setActive(true);
                }

                if (notification != null) {
                    notificationManager.notify(412, notification);
                    if (!foreground) {
                        // The explicit start keeps the service running after clients unbind, and
                        // Android requires startForeground to follow startForegroundService;
                        // notify and startForeground share id 412, so they update one
                        // notification.
                        ContextCompat.startForegroundService(
                                getApplicationContext(),
                                new Intent(getApplicationContext(),
                                        MediaSessionManagementService.class));
                        MediaSessionManagementService.this.startForeground(412,
                                notification);
                        foreground = true;
                    }
                }
            } else {
                if (foreground) {
                    // Passing false leaves the notification posted while the session is not
                    // playing.
                    MediaSessionManagementService.this.stopForeground(false);
                    foreground = false;
                }
                if (updatedState == PlaybackStateCompat.STATE_NONE) {
                    // NONE comes from onStop, onTaskRemoved or a client state update.
                    MediaSessionManagementService.this.stopSelf();
                }
                if (notification != null) {
                    notificationManager.notify(412, notification);
                } else {
                    // With no notification built, stopForeground(true) drops the foreground state
                    // and its notification.
                    stopForegroundService();
                }
            }
        }
    }
}

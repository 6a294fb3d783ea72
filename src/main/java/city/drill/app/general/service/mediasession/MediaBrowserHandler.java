/*
 * Connects an activity to a media browser service when its lifecycle is created, then builds a
 * MediaControllerCompat from the session token and installs it on the activity. Requests to the
 * service go out as custom actions with a VALUE extra. Incoming session events become bus events
 * sent through the MessageBus. Every custom action and forwarded session event is skipped unless
 * audioFocus is top of ActivePartStack. The constructor registers the handler as a lifecycle
 * observer, and on destroy it removes itself, disconnects and resets the bus.
 */
package city.drill.app.general.service.mediasession;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media.MediaBrowserServiceCompat;

import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.ControllerRequests;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.Requester;
import city.drill.app.bus.StickyMessage;

import city.drill.app.general.service.mediasession.event.AudioFocusChangedEvent;
import city.drill.app.general.service.mediasession.event.ControllerCreationFailedEvent;
import city.drill.app.general.service.mediasession.event.FocusRequestFailedEvent;
import city.drill.app.general.service.mediasession.event.MediaKeyEvent;

import city.drill.app.part.ActivePartStack;
import city.drill.app.part.AppPart;

import io.reactivex.Single;

public class MediaBrowserHandler implements LifecycleObserver, Requester {
    /**
     * Bus owned by this handler, returned by getBackend and reset in shutdown.
     */
    final MessageBus dispatcher = new MessageBus(this);
    final Lifecycle lifecycle;
    final Class<? extends MediaBrowserServiceCompat> browserServiceClass;
    /**
     * Stays null until ON_CREATE runs connectMediaBrowser.
     */
    private MediaBrowserCompat mediaBrowser;
    /**
     * Part whose place on ActivePartStack gates all outgoing custom actions and incoming session
     * events.
     */
    private AppPart audioFocus;
    /**
     * Stream type used both as the activity's volume-control stream and as the VALUE sent with
     * REQUEST_FOCUS.
     */
    final int audioStream;
    final Activity activity;
    /**
     * Registered on each controller built in onConnected and unregistered in shutdown; only
     * onSessionEvent does more than log.
     */
    private MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            timber.log.Timber.d("onPlaybackStateChanged() called with: state = %s", state);
            super.onPlaybackStateChanged(state);
        }

        @Override
        public void onSessionDestroyed() {
            timber.log.Timber.d("onSessionDestroyed() called");
            super.onSessionDestroyed();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            timber.log.Timber.d("onSessionEvent() called with: event = %s; extras = %s", event, extras);
            super.onSessionEvent(event, extras);

            // Session events are only forwarded while this part is on top
            if (!ActivePartStack.isTop(audioFocus)) {
                return;
            }
            // Names and the VALUE key match what MediaSessionManagementService sends: an int focus
            // change, a KeyEvent, or no extras at all for REQUEST_FOCUS_FAILED, which is why
            // extras is not read in that branch.
            if ("AUDIO_FOCUS_CHANGED".equals(event)) {
                sendEvent(new AudioFocusChangedEvent(extras.getInt("VALUE")));
            } else if ("MEDIA_KEY_EVENT".equals(event)) {
                sendEvent(new MediaKeyEvent(extras.getParcelable("VALUE")));
            } else if ("REQUEST_FOCUS_FAILED".equals(event)) {
                sendEvent(new FocusRequestFailedEvent());
            }
        }

    };

    public MediaBrowserHandler(int audioStream,
                               Class<? extends MediaBrowserServiceCompat> browserServiceClass,
                               Lifecycle lifecycle, AppPart audioFocus, Activity activity) {

        this.audioStream = audioStream;
        this.browserServiceClass = browserServiceClass;
        this.lifecycle = lifecycle;
        this.audioFocus = audioFocus;
        this.activity = activity;

        // An observer added after the lifecycle has passed CREATED is still delivered ON_CREATE,
        // so connectMediaBrowser runs without the owner calling it.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void connectMediaBrowser() {
        timber.log.Timber.d("connectMediaBrowser");

        // A browser that exists but is not connected is replaced by a new one rather than
        // reconnected.
        if (this.mediaBrowser != null && this.mediaBrowser.isConnected()) {
            timber.log.Timber.d("connectMediaBrowser: already connected. Skipping");
            return;
        }

        // Hardware volume keys then adjust audioStream while this activity is in front.
        getActivity().setVolumeControlStream(audioStream);
        this.mediaBrowser = new MediaBrowserCompat(
                getActivity(), new ComponentName(getActivity(), browserServiceClass),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        timber.log.Timber.d("MediaBrowserCompat.ConnectionCallback.onConnected() called");

                        try {
                            // The session token is only available once connected, so the
                            // controller cannot be built any earlier.
                            MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
                            MediaControllerCompat mediaController = new MediaControllerCompat(getActivity(), token);
                            mediaController.registerCallback(controllerCallback);
                            // Attaching the controller to the activity lets shutdown read it back
                            // to unregister the callback.
                            MediaControllerCompat.setMediaController(getActivity(), mediaController);

                            // Both calls are custom actions handled by the service's
                            // onCustomAction, and both do nothing unless audioFocus is top.
                            setSessionActivity(mediaController);
                            requestAudioFocus(mediaController);

                        } catch (RemoteException exception) {
                            timber.log.Timber.e(exception, "MediaBrowserCompat.ConnectionCallback: Error creating controller");
                            // This failure goes straight to the bus, without the top-of-stack
                            // check applied to session events.
                            dispatcher.send(new ControllerCreationFailedEvent());
                        }
                    }

                    @Override
                    public void onConnectionFailed() {
                        timber.log.Timber.e("onConnectionFailed() called");
                    }

                    @Override
                    public void onConnectionSuspended() {
                        timber.log.Timber.w("onConnectionSuspended() called");
                    }
                }, null);
        mediaBrowser.connect();
    }

    @Override
    public MessageBus getBackend() {
        return dispatcher;
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * The service requests AUDIOFOCUS_GAIN on this stream and replies with REQUEST_FOCUS_FAILED if
     * it is not granted, which onSessionEvent turns into FocusRequestFailedEvent.
     */
    public void requestAudioFocus(MediaControllerCompat mediaController) {
        if (ActivePartStack.isTop(audioFocus)) {
            Bundle bundle = new Bundle();
            bundle.putInt("VALUE", audioStream);
            mediaController.getTransportControls().sendCustomAction("REQUEST_FOCUS", bundle);
        }
    }

    public void setSessionActivity(MediaControllerCompat mediaController) {
        if (ActivePartStack.isTop(audioFocus)) {
            Bundle bundle = new Bundle();

            // The PendingIntent targets this activity's class, and the service installs it as the
            // session activity.
            Intent intent = new Intent(getActivity().getApplicationContext(),
                    getActivity().getClass());
            bundle.putParcelable("VALUE", PendingIntent.getActivity(getActivity().getApplicationContext(),
                    0, intent, 0));
            mediaController.getTransportControls().sendCustomAction("SET_SESSION_ACTIVITY", bundle);
        }
    }

    /**
     * state should be a PlaybackStateCompat STATE_ constant; the service rebuilds the playback
     * state and its allowed actions from it.
     */
    public void updatePlaybackState(MediaControllerCompat mediaController, int state) {
        if (ActivePartStack.isTop(audioFocus)) {
            Bundle bundle = new Bundle();
            bundle.putInt("VALUE", state);
            mediaController.getTransportControls().sendCustomAction("UPDATE_PLAYBACK_STATE", bundle);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void shutdown() {
        lifecycle.removeObserver(this);
        mediaBrowser.disconnect();
        // Reading the controller back from the activity unregisters whichever one the last
        // onConnected installed; it is null if onConnected never ran.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        // The bus is reset last, after the callback that could send events has been unregistered.
        dispatcher.reset();
    }

    /**
     * All three Requester methods hand this handler to ControllerRequests.
     */
    @Override
    public void sendEvent(StickyMessage message) {
        ControllerRequests.sendEvent(this, message);
    }

    @Override
    public <RESULT> Single<RESULT> request(ActionRequest<RESULT> action) {
        return ControllerRequests.requestAction(this, action);
    }

    @Override
    public <RESULT> void requestIgnoreResult(ActionRequest<RESULT> request) {
        ControllerRequests.requestActionIgnoreResult(this, request);
    }
}

/*
 * Plays a recorded report file through a MediaPlayer passed in from outside, with one click
 * toggling between start and stop. Two observables, isPlaying and isReadyToListen, are kept
 * opposite: starting sets them to true and false, while completion, a failed prepare or a stop
 * sets them back. A failed prepare also requests LISTEN_ERROR_NOTIFICATION with the exception, and
 * shutdown stops any playback still running.
 */
package city.drill.app.playback.viewmodel;

import android.media.MediaPlayer;
import android.view.View;

import city.drill.app.model.ActionModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.util.r2.Analytics;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class ReportErrorPlaybackViewModel extends ActionModel {

    public BooleanObservable isPlaying = new BooleanObservable(false);
    public BooleanObservable isReadyToListen;
    MediaPlayer mediaPlayer;
    private File file;

    public ReportErrorPlaybackViewModel(File recordingFile, BooleanObservable isReadyToListen, MediaPlayer mediaPlayer) {
        this.isReadyToListen = isReadyToListen;
        this.file = recordingFile;
        this.mediaPlayer = mediaPlayer;
    }

    public enum PlaybackEvent {
        LISTEN_ERROR_NOTIFICATION
    }

    private void startPlayback() {
        isReadyToListen.setValue(false);
        isPlaying.setValue(true);
        try {
            // reset() returns the player to its idle state, which setDataSource requires, so the
            // same player can be reused for every playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(player -> {
                        isReadyToListen.setValue(true);
                        isPlaying.setValue(false);
                    }
            );
            mediaPlayer.start();
        } catch (IOException e) {
            Timber.e(e, "prepare() failed");
            requestAction(PlaybackEvent.LISTEN_ERROR_NOTIFICATION, e);
            isReadyToListen.setValue(true);
            isPlaying.setValue(false);
        }
    }

    private void stopPlayback() {
        // The guard keeps stop() from being called on a player that is not playing, for example
        // when shutdown runs before any click or after playback completed.
        if (isPlaying.getValue()) {
            isPlaying.setValue(false);
            isReadyToListen.setValue(true);
            mediaPlayer.stop();
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();
        stopPlayback();
    }

    public String getFileName() {
        return file.getName();
    }

    public void onListenClick(View v) {
        // The analytics label carries the file name, for example "ReportError.Listen:
        // audioreport0.amr".
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "ReportError.Listen: " + file.getName());
        if (!isPlaying.getValue()) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }


}

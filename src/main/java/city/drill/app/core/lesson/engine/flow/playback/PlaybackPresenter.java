/*
 * Serves word-audio requests from the bus and keeps the player manager in step with the lesson
 * settings. The constructor registers the handler, so it answers from construction on. start()
 * first reads the current watch-lesson state and rebuilds the manager for the controller named
 * there, then runs the base start. Player failures go out as bus events. The base class calls the
 * factory method to get a manager for a controller.
 */
package city.drill.app.core.lesson.engine.flow.playback;

import android.content.Context;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.playback.BasePlaybackController;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.lesson.playback.PlayThreshold;
import city.drill.app.lesson.playback.action.PlayWordFragmentAction;
import city.drill.app.playback.request.GetWordFragmentAudioInfoRequest;
import city.drill.app.util.Optional;
import city.drill.app.util.player.TrackResourceInfo;
import city.drill.app.util.player.VideoPlayerController;
import city.drill.app.util.player.VideoPlayerManager;
import city.drill.app.video.event.VideoPlayerErrorEvent;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

import io.reactivex.Single;
import io.reactivex.Maybe;

/**
 * Plays the audio of single words (PlayWordFragmentAction) on the player that also plays the
 * phrase fragments: the word's clip is looked up in the current phrase and played, sound only.
 * The phrase fragments themselves are played by the video presenter (PlayVideoPresenter) alone.
 *
 * @param <P> phrase type
 * @param <W> word type
 * @param <AM> the concrete manager
 */
public class PlaybackPresenter<P extends Phrase, W extends BilingualText, AM extends PlaybackPresenter>
        extends BasePlaybackController<TrackResourceInfo, VideoPlayerManager, VideoPlayerController, AM> {

    public PlaybackPresenter() {
        // The handler is a non-static inner class, so its requests and playback go through this
        // presenter's bus and player manager.
        getBus().register(new WordActionHandler());
    }

    class WordActionHandler {
        @ActionMethod
        public Maybe<Boolean> handle(PlayWordFragmentAction<W> action) {
            // The clip info and the lesson state are fetched together and zipped. The resource
            // uses no threshold, pausing set to true and the chunk limit for the action's content
            // type. Video is then switched off and audio on. toSingle(true) answers true when
            // playback completes without a value.
            return request(new GetCurrentPhraseRequest<P>())
                    .map(Optional::get)
                    .flatMap((P phrase) -> Single.zip(
                            request(new GetWordFragmentAudioInfoRequest<P, W, ContentType>(phrase, action.word, action.contentType)),
                            request(new GetCurrentSettingsRequest<WatchLessonState>()),
                            (clip, lessonState) -> applyTimingToRequest(new TrackResourceInfo.TrackResourceInfoBuilder(),
                                    action.contentType, PlayThreshold.NONE, true,
                                    lessonState.learningSettings.getChunkLimit(action.contentType), clip, lessonState)
                                    .setVideoEnabled(false)
                                    .setAudioEnabled(true)
                                    .build()))
                    .flatMap(info -> startPlayback(info).toSingle(true))
                    .toMaybe();
        }
    }

    @Override
    public Single<Boolean> start() {
        // If the settings request fails, super.start() never runs and the error reaches the
        // subscriber.
        return request(new GetCurrentSettingsRequest<WatchLessonState>())
                .doOnSuccess(response -> reinitializeMediaPlayerManagerIfNeeded(response.learningSettings.videoPlayerController))
                .flatMap(response -> super.start());
    }

    @Override
    protected void onPlaybackError(String message) {
        // The error text travels inside a VideoPlayerErrorEvent on the bus.
        sendEvent(new VideoPlayerErrorEvent(message));
    }

    @Override
    protected VideoPlayerManager createMediaPlayerManager(VideoPlayerController controller, Context context) {
        // Builds a new manager on each call; nothing is cached here.
        return new VideoPlayerManager(controller, context);
    }
}

/*
 * Plays phrase fragments through a video player in response to two bus actions. Both handlers
 * fetch the current phrase, then fetch its fragment media info and the lesson state together, and
 * pass everything to playWithTiming, which builds a TrackResourceInfo and starts playback. The
 * handlers differ only in where the speed and the video and audio switches come from: the learning
 * settings for the content type, or the action itself. start refreshes the media player manager
 * from the lesson's videoPlayerController before the base start runs, and stop pauses the manager
 * after the base stop succeeds.
 */
package city.drill.app.video.player2;

import android.content.Context;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.lesson.playback.BasePlaybackController;
import city.drill.app.lesson.playback.PlayThreshold;
import city.drill.app.playback.request.GetPhraseFragmentMediaInfoRequest;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.bus.ActionMethod;
import city.drill.app.video.action.PlayVideoFragmentAction;
import city.drill.app.video.action.PlayVideoFragmentWithExplicitSettingsAction;
import city.drill.app.video.event.VideoPlayerErrorEvent;
import city.drill.app.util.Optional;
import city.drill.app.util.player.TrackResourceInfo;
import city.drill.app.util.player.VideoPlayerController;
import city.drill.app.util.player.VideoPlayerManager;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

import io.reactivex.Single;
import io.reactivex.Maybe;

/**
 * Управляет воспроизведением видео
 */

public class PlayVideoPresenter<P extends Phrase, AM extends PlayVideoPresenter>
        extends BasePlaybackController<TrackResourceInfo, VideoPlayerManager, VideoPlayerController, AM> {
    public PlayVideoPresenter() {
        // Registering the handler here lets the bus route both play action types to ActionHandler.
        getBus().register(new ActionHandler());
    }

    class ActionHandler {
        @ActionMethod
        public Maybe<Boolean> handle(PlayVideoFragmentAction action) {
            // Optional::get unwraps the current phrase, so the chain needs one to be present. zip
            // waits for both the media info and the lesson state, and a failure in either fails
            // the handler. The zipper returns a Single, so the result is a Single of a Single, and
            // flatMap with PredicateUtils.identity() flattens it before toMaybe adapts it to the
            // action method's return type.
            return request(new GetCurrentPhraseRequest<P>())
                    .map(Optional::get)
                    .flatMap((P phrase) ->
                            Single.zip(
                                    request(new GetPhraseFragmentMediaInfoRequest<P, AudioTrackAction>(phrase, action.contentType)),
                                    request(new GetCurrentSettingsRequest<WatchLessonState>()),

                                    (mediaTrackAction, lessonState) ->
                                            playWithTiming(
                                                    action.contentType,
                                                    action.positionThreshold,
                                                    action.pausePlaybackOnFragmentPlayed,
                                                    lessonState.learningSettings.getChunkLimit(action.contentType),
                                                    lessonState.learningSettings.hasVideoEnabled(action.contentType),
                                                    lessonState.learningSettings.hasAudioEnabled(action.contentType),
                                                    mediaTrackAction, lessonState

                                            ))
                                    .flatMap(PredicateUtils.identity()))
                    .toMaybe()
                    ;
        }

        @ActionMethod
        public Maybe<Boolean> handle(PlayVideoFragmentWithExplicitSettingsAction action) {
            // Same chain as the settings-driven handler, except that playbackSpeed, videoEnabled
            // and audioEnabled come from the action. The lesson state is still fetched because the
            // timing step takes it.
            return request(new GetCurrentPhraseRequest<P>())
                    .map(Optional::get)
                    .flatMap((P phrase) ->
                            Single.zip(
                                    request(new GetPhraseFragmentMediaInfoRequest<P, AudioTrackAction>(phrase, action.contentType)),
                                    request(new GetCurrentSettingsRequest<WatchLessonState>()),
                                    (mediaInfoAction, lessonState) ->
                                            playWithTiming(
                                                    action.contentType,
                                                    action.positionThreshold,
                                                    action.pausePlaybackOnFragmentPlayed,
                                                    action.playbackSpeed,
                                                    action.videoEnabled,
                                                    action.audioEnabled,
                                                    mediaInfoAction, lessonState
                                            )
                            )
                                    .flatMap(PredicateUtils.identity()))
                    .toMaybe();
        }

        /**
         * applyTimingToRequest fills the builder's timing from the content type, threshold, pause
         * flag, speed, clip and lesson state, and the track index, language and switches are then
         * set on top. Example: with videoEnabled and audioEnabled both false, filter drops the
         * resource, startPlayback is skipped and toSingle(true) reports true without playing.
         * Otherwise the result is startPlayback's value, or true if its Maybe completes empty.
         */
        Single<Boolean> playWithTiming(ContentType contentType, PlayThreshold positionThreshold, boolean pausePlaybackOnFragmentPlayed, int playbackSpeed, boolean videoEnabled, boolean audioEnabled, AudioTrackAction audioTrackDescription, WatchLessonState lessonState) {
            return Single.just(applyTimingToRequest(new TrackResourceInfo.TrackResourceInfoBuilder(), contentType, positionThreshold, pausePlaybackOnFragmentPlayed, playbackSpeed, audioTrackDescription, lessonState)
                    .setAudioTrackIndex(audioTrackDescription.audioTrackIndex)
                    .setAudioTrackLanguage(audioTrackDescription.audioTrackLanguage)
                    .setVideoEnabled(videoEnabled)
                    .setAudioEnabled(audioEnabled)
                    .build())
                    .filter(p -> p.videoEnabled || p.audioEnabled)
                    .flatMap(PlayVideoPresenter.this::startPlayback)
                    .toSingle(true)
                    ;
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public Single<Boolean> start() {
        // The controller named in the current learning settings goes to
        // reinitializeMediaPlayerManagerIfNeeded before super.start runs. doOnSuccess runs before
        // flatMap for the same reply, so the base start sees the refreshed manager.
        return request(new GetCurrentSettingsRequest<WatchLessonState>())
                .doOnSuccess(response -> reinitializeMediaPlayerManagerIfNeeded(response.learningSettings.videoPlayerController))
                .flatMap(response -> super.start())
                ;
    }

    /**
     * A fragment played with pausePlaybackOnFragmentPlayed false leaves the video running past its end, where no
     * interrupt reaches it; the stop pauses it there.
     */
    @Override
    public Single<Boolean> stop() {
        // The null check covers a stop before any manager exists. pause runs only when super.stop
        // succeeds, not when it errors.
        return super.stop().doOnSuccess(stopped -> {
            if (mMediaPlayerManager != null) {
                mMediaPlayerManager.pause();
            }
        });
    }

    @Override
    protected void onPlaybackError(String message) {
        // Playback errors reach the bus as a VideoPlayerErrorEvent carrying the same text.
        sendEvent(new VideoPlayerErrorEvent(message));
    }


    @Override
    protected VideoPlayerManager createMediaPlayerManager(VideoPlayerController controller, Context context) {
        // Each call builds a fresh VideoPlayerManager over the given controller and context.
        return new VideoPlayerManager(controller, context);
    }
}

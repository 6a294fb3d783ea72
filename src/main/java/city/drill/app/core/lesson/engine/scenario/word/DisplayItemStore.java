package city.drill.app.core.lesson.engine.scenario.word;

import android.content.Context;

import city.drill.app.action.model.MediaClip;
import city.drill.app.action.model.ProcessState;
import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.k0.h.messages.request.GetProgramMessagesRequest;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.lesson.playback.BasePlaybackController;
import city.drill.app.lesson.playback.action.PlayAudioFragmentWithExplicitSettingsAction;
import city.drill.app.lesson.playback.action.PlayMessageAction;
import city.drill.app.playback.error.AudioPlayerErrorEvent;
import city.drill.app.playback.request.GetPhraseFragmentMediaInfoRequest;
import city.drill.app.playback.request.GetPlayResourceInfoRequest;
import city.drill.app.playback.request.PlayAudioRequest;
import city.drill.app.util.DataUris;
import city.drill.app.util.Optional;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.DefaultPlayerManager;
import city.drill.app.util.player.PlayResourceInfo;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.HashMap;

/**
 * Base of the child action managers that keep the phrases (PHRASE) and words (ITEM) of a lesson
 * scene for playback: plays the current phrase's fragment of the chapter audio on the audio player
 * the lesson settings name, as PlayVideoPresenter does for films.
 */
public class DisplayItemStore<PHRASE extends Phrase, ITEM, AM extends DisplayItemStore>
        extends BasePlaybackController<PlayResourceInfo, DefaultPlayerManager, AudioPlayerController, AM> {

    public DisplayItemStore() {
        getBus().register(new PlayHandler());
    }

    class PlayHandler {
        @ActionMethod
        public Maybe<Boolean> handle(PlayAudioFragmentWithExplicitSettingsAction action) {
            return request(new GetCurrentPhraseRequest<PHRASE>())
                    .map(Optional::get)
                    .flatMap((PHRASE phrase) -> Single.zip(
                            request(new GetPhraseFragmentMediaInfoRequest<PHRASE, MediaClip>(phrase, action.contentType)),
                            request(new GetCurrentSettingsRequest<ChapterData<?>>()),
                            (clip, chapter) -> applyTimingToRequest(new PlayResourceInfo.PlayResourceInfoBuilder(),
                                    action.contentType, action.positionThreshold, action.pausePlaybackOnFragmentPlayed,
                                    action.playbackSpeed, clip, chapter).build()))
                    .flatMap(info -> startPlayback(info).toSingle(true))
                    .toMaybe();
        }

        /** A program message (a voice help's prompt) plays its clip from the course's messages. */
        @ActionMethod
        public Maybe<Boolean> handle(PlayMessageAction action) {
            return request(new GetProgramMessagesRequest())
                    .map(messages -> messages.getPlaybackFor(action.programMessageType))
                    .flatMapMaybe(clip -> startPlayback(playResource(clip)));
        }

        /** The lesson end's prompt (presenter2 LessonPresenter.waitForShellTask): its clip as a play resource. */
        @ActionMethod
        public Maybe<PlayResourceInfo> handle(GetPlayResourceInfoRequest request) {
            return Maybe.just(playResource(request.audioInfo));
        }

        /** Played on the book's player after the lesson has stopped, as the words lesson's PhrasePlayer plays it. */
        @ActionMethod
        public Maybe<Boolean> handle(PlayAudioRequest request) {
            return mMediaPlayerManager.playTrack(request.playResourceInfo).map(status -> status.state == ProcessState.COMPLETED).toMaybe();
        }

        /** A message's clip as a play resource from its start, at full volume. */
        private PlayResourceInfo playResource(MediaClip clip) {
            return new PlayResourceInfo.PlayResourceInfoBuilder().setStart(clip.start).setDuration(clip.getDuration())
                    .setVolume(1.f).setUri(DataUris.getUriForFileInfo(clip.fileInfo, new HashMap<>(), getContext())).build();
        }
    }

    @Override
    public Single<Boolean> start() {
        return request(new GetCurrentSettingsRequest<ChapterData<?>>())
                .doOnSuccess(chapter -> reinitializeMediaPlayerManagerIfNeeded(chapter.learningSettings.mediaPlayerController))
                .flatMap(chapter -> super.start());
    }

    @Override
    protected void onPlaybackError(String message) {
        sendEvent(new AudioPlayerErrorEvent(message));
    }

    @Override
    protected DefaultPlayerManager createMediaPlayerManager(AudioPlayerController controller, Context context) {
        return new DefaultPlayerManager(controller, context);
    }
}

/*
 * A lesson type whose state holds the chapters and themes of a watched episode, stamped with
 * serial version 7, which also answers playback questions about phrase fragments. Every
 * constructor chains to the six-argument one. That constructor wraps the theme list in a
 * ThemeSelector, stamps the version and then registers a RefreshAction on the backend, so
 * instances made by the shorter constructors get the handlers too. The handler looks up the
 * phrase's theme and the context in parallel and combines them into an AudioTrackAction.
 */
package city.drill.app.lesson.media2;

import city.drill.app.action.model.MediaClip;
import city.drill.app.bus.ActionMethod;
import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.core.lesson.engine.action.base.request.GetContextRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.util.ContentTypeUtils;
import city.drill.app.k0.l.c.b.request.theme.GetThemeForPhraseRequest;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.media.watch.lesson.storage.ChunkStore;
import city.drill.app.playback.request.GetPhraseFragmentMediaInfoRequest;
import city.drill.app.playback.request.GetWordFragmentAudioInfoRequest;
import city.drill.app.util.StorageFiles;
import city.drill.app.video.player2.AudioTrackAction;
import city.drill.app.watch.learning.LearningProgramPresenter;
import city.drill.app.theme.selector.ThemeSelector;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;
import city.drill.app.watch.main.data.api.lesson.WatchLesson;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.List;

public class LessonMediaInfo extends AbstractEpisodeLesson<IdentifiedLessonSettings, ThemePhrase, AudioTrackSettings, WatchLesson, ContentRequest, MediaRequest, LearningProgramPresenter, ThemeSelector, LessonMediaInfo> {
    /**
     * Version stamped on each new instance; isCompleted compares the stored version against it.
     */
    private static final int SERIAL_VERSION_ID = 7;

    public LessonMediaInfo() {
        this(null, 0, null, null, null, null);
    }

    /**
     * Called from the main constructor after super(...) returns, so getBackend() is only used once
     * the base part is built.
     */
    private void registerHandlers() {
        getBackend().register(new RefreshAction());
    }

    @Override
    public boolean isCompleted() {
        // Reports completed when the stored serial version differs from 7, e.g. state kept under
        // another version number.
        return getSerialVersion() != SERIAL_VERSION_ID;
    }

    @Override
    protected MediaRequest getDefaultEpisodeSettings() {
        return new MediaRequest.MediaRequestBuilder().build();
    }

    /** Answers the video player's question for a phrase fragment (or a word in it): the theme's loaded video file, the fragment's times and its audio track. */
    class RefreshAction {
        @ActionMethod
        public Maybe<AudioTrackAction> handle(GetPhraseFragmentMediaInfoRequest<ThemePhrase, AudioTrackAction> request) {
            return clip(request.phrase, request.contentType, request.phrase.bindTheme(request.contentType)).toMaybe();
        }

        @ActionMethod
        public Maybe<MediaClip> handle(GetWordFragmentAudioInfoRequest<ThemePhrase, BilingualText, ContentType> request) {
            // Produces the same clip as for a phrase, but the times come from the word's fragment
            // for the content type, and the result is typed as a MediaClip.
            return clip(request.phrase, request.contentType, request.word.selectFragment(request.contentType)).map(clip -> (MediaClip) clip).toMaybe();
        }

        Single<AudioTrackAction> clip(ThemePhrase phrase, ContentType contentType, TimedText fragment) {
            // Both requests must succeed; zip emits once, with the theme and the context.
            return Single.zip(request(new GetThemeForPhraseRequest<ThemePhrase, AudioTrackSettings>(phrase)),
                    request(new GetContextRequest()),
                    (theme, context) -> {
                        // The content type picks foreign or native for both the audio track index
                        // and its language, so the two always match.
                        boolean foreign = ContentTypeUtils.isForeign(contentType);
                        return new AudioTrackAction.Builder()
                                .setAudioTrackIndex(foreign ? theme.foreignLanguageAudioTrackIndex : theme.nativeLanguageAudioTrackIndex)
                                .setAudioTrackLanguage(foreign ? getLearningUnit().foreignLanguage : getLearningUnit().nativeLanguage)
                                .setFileInfo(new StorageFiles.FileInfo(StorageFiles.FileType.EXTERNAL,
                                        ChunkStore.getChunkFile(getLearningUnit().id, theme, context).getAbsolutePath()))
                                .setStart(fragment.getStartMs())
                                .setStop(fragment.getStopMs())
                                .build();
                    });
        }
    }

    /**
     * Builds a state with no chapters or themes and marks it stopped.
     */
    public LessonMediaInfo(IdentifiedLessonSettings source, MediaRequest episodeState, ContentRequest mediaState) {
        this(source, 0, (List<WatchLesson>) null, (List<AudioTrackSettings>) null, episodeState, mediaState);

        mStopped = true;
    }

    public LessonMediaInfo(IdentifiedLessonSettings source, int chapterNumber, List<WatchLesson> lessons, List<AudioTrackSettings> themes, MediaRequest episodeState, ContentRequest mediaState) {
        // A null theme list yields a null selector rather than an empty one.
        super(source, chapterNumber, lessons, themes == null ? null : new ThemeSelector(themes), episodeState, mediaState, LearningProgramPresenter.class, ThemeSelector.class);

        setSerialVersion(SERIAL_VERSION_ID);

        registerHandlers();
    }
}

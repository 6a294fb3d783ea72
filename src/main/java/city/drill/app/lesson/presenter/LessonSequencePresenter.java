/*
 * Combines several lesson loaders into one AbstractLessonLoader for books. A words-session loader,
 * the LessonPresenter task loader, global and local lesson-data loaders and the MarkupPresenter
 * are all passed to the base class. The overrides supply the book-specific pieces: a media-request
 * builder made from given settings, content settings taken from reading settings and the task's
 * chapters, the merged LessonSessionDefaults, and the unit. currentLearningUnit always returns
 * WordsLessonSession.NO_ID_BOOK.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.books.main.data.api.playback.PlaybackWindows;
import city.drill.app.lesson.loader.AbstractLessonLoader;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.lesson.model.ContentRange;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.learning.words.core.session.LessonSessionDefaults;
import city.drill.app.feature.learning.words.core.session.LessonSessionTask;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class LessonSequencePresenter extends AbstractLessonLoader<BookItem, ContentRequest,
        MediaRequest, ReadingSettings, WordsLessonSession, LessonSessionTask,
        LessonSessionDefaults> {

    public LessonSequencePresenter(LessonManagerLoader<BookItem, WordsLessonSession> wordsLoader,
                                   LessonPresenter sessionLoader,
                                   GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse> globalDataLoader,
                                   LocalLessonDataLoader<BookItem, ReadingSettings> localDataLoader,
                                   MarkupPresenter markupPresenter,
                                   ApiRegistry apiRegistry, Moshi retrofit, KeyedCrypto compare,
                                   @ForApplication Context context) {
        // The argument order must match the base constructor: words loader, task loader, global
        // loader, local loader, markup, then registry, Moshi, crypto and context.
        super(wordsLoader,
                sessionLoader,
                globalDataLoader,
                localDataLoader,
                markupPresenter,
                apiRegistry,
                retrofit,
                compare,
                context);
    }

    @Override
    protected <B extends ContentRange.ContentRangeBuilder<B, MediaRequest, MediaRequest>> B
    newEpisodeSettingsBuilder(MediaRequest episodeSettings) {
        // Returns a MediaRequestBuilder constructed from episodeSettings, cast to the caller's
        // builder type B.
        return (B) new MediaRequest.MediaRequestBuilder(episodeSettings);
    }

    @Override
    protected ContentRequest createContentSettings(ReadingSettings readingSettings, LessonSessionTask sessionTask) {
        // Settings for another episode are used as they are
        if (readingSettings.lessonSettings.episodeNumber
                != sessionTask.getEpisodeSettings().episodeNumber)
            return readingSettings.lessonSettings;
        // Reached only when the episodes match, for example reading settings for episode 3 and a
        // task for episode 3. The result then comes from PlaybackWindows.buildWindow over the
        // reading settings and the task's chapters.
        return PlaybackWindows.buildWindow(readingSettings.lessonSettings,
                sessionTask.getChapters());
    }

    @Override
    protected LessonSessionDefaults createMergedManager(WordsLessonSession wordsManager,
                                                        LessonSessionTask sessionLoader) {
        // Pairs the words session with the task. The argument order matches
        // LessonSettingsPresenter.mergeManagers.
        return new LessonSessionDefaults(wordsManager, sessionLoader);
    }

    @Override
    protected BookItem currentLearningUnit() {
        return WordsLessonSession.NO_ID_BOOK;
    }
}

package city.drill.app.feature.reader.main.learning.phrase;

import city.drill.app.action.model.MediaClip;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.BookThemeBase;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.engine.action.base.request.GetContextRequest;
import city.drill.app.core.lesson.engine.modules.words.requests.GetCurrentWordsRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.feature.reader.words.files.WordDatabaseFiles;
import city.drill.app.lesson.flow.model.PhraseNavigator;
import city.drill.app.playback.request.GetPhraseFragmentMediaInfoRequest;
import city.drill.app.theme.request.ThemeForPhraseRequest;
import city.drill.app.util.StorageFiles;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;

/**
 * Moves through the phrases (book themes) of the reader lesson; all navigation comes from
 * {@link PhraseNavigator}. It also gives the words of the current phrase, which the words manager
 * reloads on every phrase switch, and the clip of a phrase's text in the chapter audio of its
 * language (the chunk file LessonMediaLoaders downloaded).
 */
public class PhraseActionsManager extends PhraseNavigator<BookTheme, PhraseActionsManager> {

    public PhraseActionsManager() {
        getBackend().register(new WordsHandler());
    }

    class WordsHandler {
        @ActionMethod
        public Maybe<List<DisplayItem>> handle(GetCurrentWordsRequest<DisplayItem> request) {
            return Maybe.fromCallable(() -> mCurrentPhrase == null || mCurrentPhrase.words == null
                    ? Collections.<DisplayItem>emptyList() : mCurrentPhrase.words);
        }

        @ActionMethod
        public Maybe<MediaClip> handle(GetPhraseFragmentMediaInfoRequest<BookTheme, MediaClip> request) {
            BookThemeBase text = request.phrase.bindTheme(request.contentType);
            return request(new ThemeForPhraseRequest(request.phrase, request.contentType))
                    .flatMap(chunk -> Single.zip(request(new GetCurrentLearningUnitRequest<BookItem>()), request(new GetContextRequest()),
                            (unit, context) -> new MediaClip(new StorageFiles.FileInfo(StorageFiles.FileType.EXTERNAL,
                                    WordDatabaseFiles.getCacheFile(unit.get().id, chunk, context).getAbsolutePath()),
                                    text.getStartMs(), text.getStopMs())))
                    .toMaybe();
        }
    }
}

package city.drill.app.feature.reader.main.learning.word;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.bus.ActionMethod;
import city.drill.app.core.learning.engine.logic.words.WordsActionsManager;
import city.drill.app.dictionary.words.request.AddLearnedWordRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.SyncLearnedWordsRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.SyncUnlearnedWordsRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.UnlearnWordRequest;
import city.drill.app.feature.reader.words.flow.learned.actions.ClearLearnedWordsAction;
import city.drill.app.feature.reader.words.flow.learned.actions.SelectAndSaveLearnedWordsAction;
import city.drill.app.learning.words.selection.request.SelectLearnedWordsRequest;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Moves through the words (display items) of the reader's current phrase; all navigation comes
 * from {@link WordsActionsManager}. The "Know" command offers the phrase's words for choice: the
 * chosen ones join the learned words, which are then sent to the server. The "Learn" command takes
 * all the phrase's words out of the learned words into the unlearned ones, sent the same way.
 */
public class WordActionsManager extends WordsActionsManager<DisplayItem, WordActionsManager> {

    public WordActionsManager() {
        getBackend().register(new LearnedWordsHandler());
    }

    class LearnedWordsHandler {
        @ActionMethod
        public Maybe<Boolean> handle(SelectAndSaveLearnedWordsAction action) {
            return request(new GetCurrentLearningUnitRequest<BookItem>())
                    .flatMap(unit -> request(new SelectLearnedWordsRequest<>(getWords()))
                            .flatMapCompletable(words -> Flowable.fromIterable(words).flatMapCompletable(word -> request(new AddLearnedWordRequest(unit.get().foreignLanguage,
                                    unit.get().nativeLanguage, word.foreign.text.toLowerCase())).ignoreElement(), false, 1))
                            .andThen(request(new SyncLearnedWordsRequest(unit.get().foreignLanguage, unit.get().nativeLanguage))))
                    .map(result -> true)
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ClearLearnedWordsAction action) {
            return request(new GetCurrentLearningUnitRequest<BookItem>())
                    .flatMap(unit -> Flowable.fromIterable(getWords()).flatMapCompletable(word -> request(new UnlearnWordRequest(unit.get().foreignLanguage,
                                    unit.get().nativeLanguage, word.foreign.text.toLowerCase())).ignoreElement(), false, 1)
                            .andThen(request(new SyncUnlearnedWordsRequest(unit.get().foreignLanguage, unit.get().nativeLanguage))))
                    .map(result -> true)
                    .toMaybe();
        }
    }
}

package city.drill.app.feature.reader.main.learning.phrase;

import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.engine.modules.words.requests.GetCurrentWordsRequest;
import city.drill.app.lesson.flow.model.PhraseNavigator;

import j.c.n_2;

import java.util.Collections;
import java.util.List;

/**
 * Moves through the phrases (book themes) of the reader lesson; all navigation comes from
 * {@link PhraseNavigator}. It also gives the words of the current phrase, which the words manager
 * reloads on every phrase switch.
 */
public class PhraseActionsManager extends PhraseNavigator<BookTheme, PhraseActionsManager> {

    public PhraseActionsManager() {
        getBackend().register(new WordsHandler());
    }

    class WordsHandler {
        @ActionMethod
        public n_2<List<DisplayItem>> handle(GetCurrentWordsRequest<DisplayItem> request) {
            return n_2.H(() -> mCurrentPhrase == null || mCurrentPhrase.words == null
                    ? Collections.<DisplayItem>emptyList() : mCurrentPhrase.words);
        }
    }
}

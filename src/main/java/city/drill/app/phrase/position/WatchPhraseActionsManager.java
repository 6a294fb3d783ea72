package city.drill.app.phrase.position;

import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.PhraseNavigator;
import city.drill.app.phrase.condition.PhraseFragmentTexHasZeroWordsCondition;
import city.drill.app.phrase.condition.PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition;
import city.drill.app.phrase.condition.PhraseFragmentTextIsEmptyCondition;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import j.c.n_2;

/**
 * Moves through the phrases of the watch lesson; all navigation comes from
 * {@link PhraseNavigator}. It also answers the repetition step's conditions on the current
 * phrase's fragment text.
 */
public class WatchPhraseActionsManager extends PhraseNavigator<ThemePhrase, WatchPhraseActionsManager> {

    /** Letters and digits a fragment needs for the regular (not fast) repetition. */
    static final int REGULAR_PROGRAM_MIN_SYMBOLS = 3;

    public WatchPhraseActionsManager() {
        getBackend().register(new FragmentTextHandler());
    }

    /** The current phrase's fragment text of the content type; empty without a phrase or text. */
    String fragmentText(ContentType contentType) {
        ThemePhrase phrase = getCurrentPhrase();
        String text = phrase == null || phrase.bindTheme(contentType) == null ? null : phrase.bindTheme(contentType).text;
        return text == null ? "" : text;
    }

    class FragmentTextHandler {
        @ActionMethod
        public n_2<Boolean> handle(PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition condition) {
            return n_2.H(() -> fragmentText(condition.contentType).replaceAll("[^\\p{L}\\p{N}]", "").length()
                    >= REGULAR_PROGRAM_MIN_SYMBOLS);
        }

        @ActionMethod
        public n_2<Boolean> handle(PhraseFragmentTextIsEmptyCondition condition) {
            return n_2.H(() -> fragmentText(condition.contentType).trim().isEmpty());
        }

        @ActionMethod
        public n_2<Boolean> handle(PhraseFragmentTexHasZeroWordsCondition condition) {
            return n_2.H(() -> !fragmentText(condition.contentType).matches("(?s).*[\\p{L}\\p{N}].*"));
        }
    }
}

package city.drill.app.phrase.position;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.PhraseNavigator;
import city.drill.app.phrase.condition.PhraseFragmentTexHasZeroWordsCondition;
import city.drill.app.phrase.condition.PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition;
import city.drill.app.phrase.condition.PhraseFragmentTextIsEmptyCondition;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

import io.reactivex.Maybe;

/**
 * Moves through the phrases of the watch lesson; all navigation comes from
 * {@link PhraseNavigator}. It also answers the repetition step's conditions on the current
 * phrase's fragment text.
 */
public class WatchPhraseActionsManager extends PhraseNavigator<ThemePhrase, WatchPhraseActionsManager> {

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
        public Maybe<Boolean> handle(PhraseFragmentTextHasEnoughSymbolsForRegularLearningProgramCondition condition) {
            // Fragments of up to the settings' characters limit take the fast program.
            return request(new GetCurrentSettingsRequest<WatchLessonState>())
                    .map(state -> fragmentText(condition.contentType).length() > state.learningSettings.fastLearningProgramCharactersCountLimit)
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(PhraseFragmentTextIsEmptyCondition condition) {
            return Maybe.fromCallable(() -> fragmentText(condition.contentType).trim().isEmpty());
        }

        @ActionMethod
        public Maybe<Boolean> handle(PhraseFragmentTexHasZeroWordsCondition condition) {
            return Maybe.fromCallable(() -> !fragmentText(condition.contentType).matches("(?s).*[\\p{L}\\p{N}].*"));
        }
    }
}

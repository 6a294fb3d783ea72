/*
 * Ties PhraseResultsManager to ThemePhrase items by sending its createPhraseResult hook on to
 * createTaskObservable. Here that method throws UnsupportedOperationException, so a subclass has
 * to override createTaskObservable before any phrase result can be built.
 */
package city.drill.app.course.lesson.domain.model.task;

import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.domain.lesson.player.manager.session.result.PhraseResultsManager;
import city.drill.app.watch.main.data.api.lesson.PhraseResult;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import io.reactivex.Single;

public class TaskRequestHandler extends PhraseResultsManager<ThemePhrase, PhraseResult, PhraseResult.Builder, TaskRequestHandler> {
    @Override
    protected Single<PhraseResult.Builder> createPhraseResult(ThemePhrase translatedPhrase) {
        return createTaskObservable((ThemePhrase) translatedPhrase);
    }

    protected Single<PhraseResult.Builder> createTaskObservable(ThemePhrase phrase) {
        throw new UnsupportedOperationException();
    }
}

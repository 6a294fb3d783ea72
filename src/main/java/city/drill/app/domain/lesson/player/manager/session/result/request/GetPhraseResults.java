/*
 * Parameterless bus request, answered by PhraseResultsManager's provider with a snapshot of the
 * phrase results recorded so far.
 */
package city.drill.app.domain.lesson.player.manager.session.result.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.PhraseResult;

import java.util.List;

public class GetPhraseResults<PHRASE_RESULT extends PhraseResult> extends ActionRequest<List<PHRASE_RESULT>> {
    @Override
    public String toString() {
        return "GetPhraseResults{" +
                "}";
    }
}

/*
 * An ActionRequest typed to answer with an Integer that holds a mutable public phrases list, which
 * starts as null.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;

import java.util.List;

public class GetPhraseListInChapter<PHRASE extends Phrase> extends ActionRequest<Integer> {
    public List<PHRASE> phrases;
}

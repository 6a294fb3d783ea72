/*
 * Bus request that carries a list of candidate words and expects back the set of words chosen from
 * it; toString prints the list for logs.
 */
package city.drill.app.learning.words.selection.request;

import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.bus.ActionRequest;

import java.util.List;
import java.util.Set;

public class SelectLearnedWordsRequest<T extends BilingualText> extends ActionRequest<Set<T>> {
    public final List<T> words;

    public SelectLearnedWordsRequest(List<T> words) {
        this.words = words;
    }

    @Override public String toString() {
        return "SelectLearnedWordsRequest{" +
                "words=" + words +
                "}";
    }
}

/*
 * Analytics event that pairs a phrase snapshot with the RestoreMode under which the phrase
 * iterator produced it.
 */
package city.drill.app.phrase.result;

import city.drill.app.analytics.event.Event;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.util.ClassNames;

public class PhraseIteratorResult extends Event {

    public final PhraseInfo phrase;
    public final RestoreMode iteratorType;

    public PhraseIteratorResult(PhraseTheme phrase, RestoreMode iteratorType) {
        // This is the only result event here that accepts a null phrase, such as when the iterator
        // has nothing left. The phrase field stays null and prints as "null".
        this.phrase = phrase == null ? null : new PhraseInfo(phrase);
        this.iteratorType = iteratorType;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(PhraseIteratorResult.class) + "{" +
                "phrase=" + phrase +
                ", iteratorType=" + iteratorType +
                '}';
    }
}

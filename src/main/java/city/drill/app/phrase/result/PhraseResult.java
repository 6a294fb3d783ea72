/*
 * Analytics event recording the final result code for one phrase, with the phrase kept as a
 * PhraseInfo snapshot. The phrase must not be null.
 */
package city.drill.app.phrase.result;

import city.drill.app.analytics.event.Event;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.session.result.AlternativesContainer.ResultCode;
import city.drill.app.util.ClassNames;

public class PhraseResult extends Event {

    public final ResultCode resultCode;
    public final PhraseInfo phrase;

    public PhraseResult(PhraseTheme phrase, ResultCode resultCode) {
        this.phrase = new PhraseInfo(phrase);
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(PhraseResult.class) + "{" +
                "phrase=" + phrase +
                ", resultCode=" + resultCode +
                '}';
    }
}

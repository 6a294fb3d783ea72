package city.drill.app.lesson.analytics.event;

import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.phrase.result.PhraseInfo;
import city.drill.app.recognition.session.result.AlternativesContainer.ResultCode;

/**
 * Analytics payload of a phrase removed from the basket: the phrase and its result code.
 */
public class PhraseRemovedInfo extends PhraseInfo {

    public final ResultCode resultCode;

    public PhraseRemovedInfo(PhraseTheme phrase, ResultCode resultCode) {
        super(phrase);
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return super.toString() + "{resultCode=" + resultCode + "}";
    }
}

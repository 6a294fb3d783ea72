/*
 * Immutable bus request to load initial-forms dictionaries for one learning unit, language and
 * dictionary date; its result is a Result2 holding a Boolean.
 */
package city.drill.app.forms.dictionary.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.Result2;

import org.threeten.bp.ZonedDateTime;

public class LoadInitialFormsDictionariesRequest extends ActionRequest<Result2<Boolean>> {
    public final String learningUnitId;
    public final String language;
    public final ZonedDateTime dictionaryDate;

    public LoadInitialFormsDictionariesRequest(String learningUnitId, String language, ZonedDateTime dictionaryDate) {
        this.learningUnitId = learningUnitId;
        this.language = language;
        this.dictionaryDate = dictionaryDate;
    }

    /**
     * Renders every field and quotes the two strings; a null field prints as null.
     */
    @Override
    public String toString() {
        return "LoadInitialFormsDictionariesRequest{" +
                "learningUnitId='" + learningUnitId + '\'' +
                ", language='" + language + '\'' +
                ", dictionaryDate=" + dictionaryDate +
                '}';
    }
}

/*
 * ActionRequest for an Optional RecognitionResults, with one public mutable phrase field that
 * stays null until set.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.util.Optional;

public class GetPhraseData extends ActionRequest<Optional<RecognitionResults>> {

    public PhraseTheme phrase;

}

/*
 * Field-less ActionRequest whose reply type is PhraseSettings; toString is inherited.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;

public class GetLessonSessionState extends ActionRequest<PhraseSettings> {
}

/*
 * Parameterless request whose answer maps each phrase to its recorded files, grouped as lists of
 * File under each ContentType.
 */
package city.drill.app.domain.lesson.player.manager.session.unit.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.TranslatedPhrase;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GetCurrentLessonRecordings<PHRASE extends TranslatedPhrase>
        extends ActionRequest<HashMap<PHRASE, HashMap<ContentType, List<File>>>> {

    @Override
    public String toString() {
        return "GetCurrentLessonRecordings{" +
                '}';
    }
}

/*
 * ActionRequest with no fields whose answer type is LessonExtras; toString always gives
 * GetCurrentLessonExtras{}.
 */
package city.drill.app.lesson.next.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;

public class GetCurrentLessonExtrasRequest extends ActionRequest<LessonExtras> {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GetCurrentLessonExtras{");
        sb.append('}');
        return sb.toString();
    }
}

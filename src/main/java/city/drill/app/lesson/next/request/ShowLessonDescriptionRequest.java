/*
 * ActionRequest with a Boolean answer and no fields; toString always gives
 * ShowLessonDescriptionRequest{}.
 */
package city.drill.app.lesson.next.request;

import city.drill.app.bus.ActionRequest;

public class ShowLessonDescriptionRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ShowLessonDescriptionRequest{");
        sb.append('}');
        return sb.toString();
    }
}

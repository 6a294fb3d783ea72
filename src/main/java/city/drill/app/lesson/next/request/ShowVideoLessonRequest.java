/*
 * ActionRequest with a Boolean answer that carries the LessonExtras for a video lesson.
 */
package city.drill.app.lesson.next.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;

public class ShowVideoLessonRequest extends ActionRequest<Boolean> {
    public final LessonExtras lessonExtras;

    public ShowVideoLessonRequest(LessonExtras lessonExtras) {
        this.lessonExtras = lessonExtras;
    }

    @Override
    public String toString() {
        // The extras appear through their own toString, or as null when absent.
        return "ShowVideoLessonRequest{" +
                "lessonExtras=" + lessonExtras +
                '}';
    }
}

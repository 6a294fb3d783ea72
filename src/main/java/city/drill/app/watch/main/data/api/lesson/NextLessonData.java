/*
 * LessonResponse typed with ContentRequest; it is the body type returned by getNextLesson.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.LessonResponse;

public class NextLessonData extends LessonResponse<ContentRequest> {
}

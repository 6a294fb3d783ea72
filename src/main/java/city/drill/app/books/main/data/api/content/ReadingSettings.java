/*
 * A lesson response fixed to book chapter data, with nothing added.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.LessonResponse;

public class ReadingSettings extends LessonResponse<BookChapterData> {
}

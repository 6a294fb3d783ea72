/*
 * Next-lesson record from the words API that adds LessonExtras and prepends it to the parent's
 * field string.
 */
package city.drill.app.words.main.data.api.model;

import city.drill.app.lesson.main.data.api.lesson.LessonRecord2;

public final class WordsNextLesson extends LessonRecord2 {

    public LessonExtras extras;

    @Override
    protected String fieldsToString() {
        return "extras=" + extras + ", " + super.fieldsToString();
    }
}

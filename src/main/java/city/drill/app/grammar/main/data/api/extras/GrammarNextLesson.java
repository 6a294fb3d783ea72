/*
 * Next-lesson record that adds grammar extras and places them first in the parent's string form.
 */
package city.drill.app.grammar.main.data.api.extras;

import city.drill.app.lesson.main.data.api.lesson.LessonRecord2;

public final class GrammarNextLesson extends LessonRecord2 {
    public LessonExtras extras;

    /**
     * With no extras this yields "extras=null, " followed by the parent's fields.
     */
    @Override
    protected String fieldsToString() {
        String extras = String.valueOf(this.extras);
        String string = ", " + super.fieldsToString();
        return "extras=" + extras +
                string;
    }

}

/*
 * Extends the generic lesson result with the schedule of the last lesson. The nested builder
 * inherits the base result builder, takes the schedule through a chained setter and passes itself
 * to the private constructor, which lets the base class read its fields before copying the
 * schedule.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.lesson.model.LessonResult;
import city.drill.app.lesson.model.LessonSchedule;

public class GlobalLessonResults extends LessonResult<Course, PhraseResultData> {

    /**
     * Marked transient, so Java serialization leaves it out; it is null when the builder's setter
     * was never called, and describeFields prints it ahead of the base fields.
     */
    public final transient LessonSchedule lastLessonSettings;

    @Override
    protected String describeFields() {
        return "lastLessonSettings=" + lastLessonSettings
                + ", " + super.describeFields()
                ;
    }

    private GlobalLessonResults(Builder builder) {
        super(builder);
        lastLessonSettings = builder.lastLessonSettings;
    }

    @Override
    protected String getTypeName() {
        return "GlobalLessonResults";
    }

    public static final class Builder extends LessonResult.LessonResultBuilder<Course, PhraseResultData, GlobalLessonResults.Builder, GlobalLessonResults> {

        LessonSchedule lastLessonSettings;

        @Override
        public GlobalLessonResults build() {
            return new GlobalLessonResults(this);
        }

        public Builder setLastLessonSettings(LessonSchedule lastLessonSettings) {
            this.lastLessonSettings = lastLessonSettings;
            return this;
        }
    }
}

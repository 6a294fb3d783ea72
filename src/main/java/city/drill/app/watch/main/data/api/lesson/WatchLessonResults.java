/*
 * Lesson result for watch lessons, typed with IdentifiedLessonSettings and this package's
 * PhraseResult. It also carries the LessonSchedule set on its Builder, which describeFields prints
 * before the base fields.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.lesson.model.LessonResult;
import city.drill.app.lesson.model.LessonSchedule;

public class WatchLessonResults extends LessonResult<IdentifiedLessonSettings, PhraseResult> {
    /**
     * Transient fields are skipped by reflective JSON adapters such as Moshi's, so this value
     * exists only in memory and never reaches serialized output.
     */
    public final transient LessonSchedule lastLessonSettings;

    @Override
    protected String describeFields() {
        return "" +
                "lastLessonSettings=" + lastLessonSettings +
                ", " + super.describeFields();
    }

    private WatchLessonResults(Builder builder) {
        super(builder);
        this.lastLessonSettings = builder.lastLessonSettings;
    }

    @Override
    protected String getTypeName() {
        return "WatchLessonResults";
    }

    public static final class Builder extends LessonResult.LessonResultBuilder<IdentifiedLessonSettings, PhraseResult, Builder, WatchLessonResults> {
        LessonSchedule lastLessonSettings;

        public Builder setLastLessonSettings(LessonSchedule lastLessonSettings) {
            this.lastLessonSettings = lastLessonSettings;
            return this;
        }

        @Override
        public WatchLessonResults build() {
            return new WatchLessonResults(this);
        }
    }
}

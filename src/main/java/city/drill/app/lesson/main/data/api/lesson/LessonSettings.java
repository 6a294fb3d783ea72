/*
 * Concrete LessonLength whose no-argument builder passes the inherited requestedLessonLength
 * through TimeUnit.MINUTES.toMillis, cast to int, to the length setter, while the copy builder
 * takes an existing LessonLength's values unchanged.
 */
package city.drill.app.lesson.main.data.api.lesson;

import java.util.concurrent.TimeUnit;

public class LessonSettings extends LessonLength {

    protected LessonSettings() {
        this(new Builder());
    }

    private LessonSettings(final Builder builder) {
        super(builder);
    }

    public static class Builder extends LessonLength.AbstractBuilder<Builder, LessonSettings> {

        public Builder() {
            setRequestedLessonLength((int) TimeUnit.MINUTES.toMillis(requestedLessonLength));
        }

        public LessonSettings build() {
            return new LessonSettings(this);
        }

        public Builder(LessonLength lessonLength) {
            super(lessonLength);
        }
    }
}

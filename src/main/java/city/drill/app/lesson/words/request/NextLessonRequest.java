/*
 * Extends the base next-lesson request with a theme number, reporting its own request name,
 * listing the theme number in its field description, and carrying it through a builder that can
 * start empty or from an existing request.
 */
package city.drill.app.lesson.words.request;

import city.drill.app.counter.LessonSession;
import city.drill.app.training.presenter.lesson.steps.in.GetNextLessonRequest;

public class NextLessonRequest<MANAGER extends LessonSession> extends GetNextLessonRequest<MANAGER> {

    /**
     * Theme number sent with the next lesson request
     */
    public final int themeNumber;

    @Override
    protected String getRequestName() {
        return "GetNextLessonRequestExt";
    }

    @Override
    protected String describeFields() {
        String super1 = super.describeFields();
        // The theme number is placed before the superclass fields, for example themeNumber=3
        // followed by whatever the superclass returns.
        return "themeNumber=" + themeNumber + ", " + super1;
    }

    private NextLessonRequest(Builder builder) {
        super(builder);
        themeNumber = builder.themeNumber;
    }

    public static final class Builder<MANAGER extends LessonSession> extends GetNextLessonRequest.Builder<Builder<MANAGER>, NextLessonRequest<MANAGER>> {
        private int themeNumber;

        public Builder() {
        }

        /**
         * Copies the superclass fields and the theme number, so a copied request keeps its theme
         * unless setThemeNumber is called.
         */
        public Builder(NextLessonRequest<MANAGER> request) {
            super(request);
            themeNumber = request.themeNumber;
        }

        @Override
        public NextLessonRequest<MANAGER> build() {
            return new NextLessonRequest<>(this);
        }

        public Builder<MANAGER> setThemeNumber(int themeNumber) {
            this.themeNumber = themeNumber;
            return this;
        }
    }
}

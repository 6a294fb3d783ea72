package city.drill.app.lesson.request;

import city.drill.app.counter.LessonSession;
import city.drill.app.training.presenter.lesson.steps.in.GetNextLessonRequest;

/**
 * Base of the next-lesson requests that add their own fields: course, lesson length and type
 * come from {@link GetNextLessonRequest}, and subclasses extend {@link Builder}.
 */
public abstract class NextLessonRequest<MANAGER extends LessonSession> extends GetNextLessonRequest<MANAGER> {

    protected NextLessonRequest(Builder builder) {
        super(builder);
    }

    public static abstract class Builder<B extends Builder, T extends NextLessonRequest>
            extends GetNextLessonRequest.Builder<B, T> {

        public Builder() {
        }

        public Builder(T request) {
            super(request);
        }
    }
}

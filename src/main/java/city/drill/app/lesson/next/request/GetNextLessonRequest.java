/*
 * Adds theoreticalLessonNumber to NextLessonRequest. Because the constructor is private, the
 * number is set through the nested Builder. NextLessonLoader sends the number to the API, and
 * BaseLessonLoader.newBuilder copies it into a new builder.
 */
package city.drill.app.lesson.next.request;

import city.drill.app.counter.LessonSession;
import city.drill.app.lesson.request.NextLessonRequest;

public class GetNextLessonRequest<MANAGER extends LessonSession> extends NextLessonRequest<MANAGER> {
    public final int theoreticalLessonNumber;

    @Override
    protected String describeFields() {
        // The number comes first and the parent's fields follow: with 3, the text starts with
        // theoreticalLessonNumber=3 followed by what super returns.
        return "theoreticalLessonNumber=" + theoreticalLessonNumber + ", " + super.describeFields();
    }

    private GetNextLessonRequest(Builder<MANAGER> builder) {
        super(builder);
        this.theoreticalLessonNumber = builder.theoreticalLessonNumber;
    }

    @Override
    protected String getRequestName() {
        return "GetNextLessonRequestExt";
    }

    public static final class Builder<MANAGER extends LessonSession> extends NextLessonRequest.Builder<GetNextLessonRequest.Builder<MANAGER>, GetNextLessonRequest<MANAGER>> {
        /**
         * Stays 0 unless it is set or copied from an existing request.
         */
        private int theoreticalLessonNumber;

        public Builder() {
        }

        @Override
        public GetNextLessonRequest<MANAGER> build() {
            return new GetNextLessonRequest<>(this);
        }

        public Builder<MANAGER> setTheoreticalLessonNumber(int value) {
            this.theoreticalLessonNumber = value;
            return this;
        }

        public Builder(GetNextLessonRequest<MANAGER> request) {
            super(request);
            this.theoreticalLessonNumber = request.theoreticalLessonNumber;
        }
    }
}

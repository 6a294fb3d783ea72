/*
 * A bus request to resume the lesson, with a Boolean answer. The constructors chain so that the
 * no-argument form stores timeout -1 and awaitResumeCompletion true. This mirrors the pause
 * request's defaults, except that no pause type is involved.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.bus.ActionRequest;

public class ResumeLessonIfNecessaryRequest extends ActionRequest<Boolean> {

    public final long timeout;
    public final boolean awaitResumeCompletion;

    public ResumeLessonIfNecessaryRequest() {
        this(-1);
    }

    public ResumeLessonIfNecessaryRequest(long timeout) {
        this(timeout, true);
    }

    public ResumeLessonIfNecessaryRequest(long timeout, boolean awaitResumeCompletion) {
        this.timeout = timeout;
        this.awaitResumeCompletion = awaitResumeCompletion;
    }

    @Override
    public String toString() {
        return "ResumeLessonIfNecessary{" +
                "timeout=" + timeout +
                ", awaitResumeCompletion=" + awaitResumeCompletion +
                '}';
    }
}

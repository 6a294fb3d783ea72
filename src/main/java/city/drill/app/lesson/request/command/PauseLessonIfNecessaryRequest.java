/*
 * A bus request that asks for the lesson to be paused with a given PauseType, and expects a
 * Boolean answer. The shorter constructors chain to the full one. They fill in a timeout of -1 and
 * awaitPauseCompletion true, so a call with just a type yields pauseType, -1, true.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.action.core.PauseType;
import city.drill.app.bus.ActionRequest;

public class PauseLessonIfNecessaryRequest extends ActionRequest<Boolean> {

    public final PauseType pauseType;
    public final long timeout;
    public final boolean awaitPauseCompletion;

    public PauseLessonIfNecessaryRequest(PauseType pauseType) {
        // Without a timeout argument, -1 is stored.
        this(pauseType, -1);
    }

    public PauseLessonIfNecessaryRequest(PauseType pauseType, long timeout) {
        // Waiting for completion defaults to true.
        this(pauseType, timeout, true);
    }

    public PauseLessonIfNecessaryRequest(PauseType pauseType, long timeout, boolean awaitPauseCompletion) {
        this.pauseType = pauseType;
        this.timeout = timeout;
        this.awaitPauseCompletion = awaitPauseCompletion;
    }

    @Override
    public String toString() {
        return "PauseLessonIfNecessary{" +
                "pauseType=" + pauseType +
                ", timeout=" + timeout +
                ", awaitPauseCompletion=" + awaitPauseCompletion +
                '}';
    }
}

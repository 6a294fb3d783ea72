package city.drill.app.trainer.lesson.main.presentation.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.util.Optional;

/**
 * Asks for a cloud recognition session (token) for a course; silent loads it without showing
 * progress or errors. The answer is empty when no session could be had.
 */
public class RecognitionTokenRequest extends ActionRequest<Optional<BillingSession>> {
    public final String courseId;
    public final boolean silent;

    public RecognitionTokenRequest(String courseId, boolean silent) {
        this.courseId = courseId;
        this.silent = silent;
    }

    @Override
    public String toString() {
        return "RecognitionTokenRequest{courseId='" + courseId + "', silent=" + silent + '}';
    }
}

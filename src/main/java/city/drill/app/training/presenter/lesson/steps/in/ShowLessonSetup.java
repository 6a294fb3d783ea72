/*
 * Boolean-typed request holding a skipNotification flag and a Completable session. Both are
 * required by the only constructor.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;

public class ShowLessonSetup extends ActionRequest<Boolean> {
    public final boolean skipNotification;
    public final io.reactivex.Completable session;

    public ShowLessonSetup(boolean skipNotification, io.reactivex.Completable session) {
        this.skipNotification = skipNotification;
        this.session = session;
    }

    @Override
    public String toString() {
        // Only skipNotification appears in the text; session is left out.
        return "ShowLessonSetup{" +
                "skipNotification=" + skipNotification +
                '}';
    }
}

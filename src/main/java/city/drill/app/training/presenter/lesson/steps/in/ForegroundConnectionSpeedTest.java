package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;

/**
 * Boolean-result request that carries a session value alongside it.
 */
public class ForegroundConnectionSpeedTest extends ActionRequest<Boolean> {
    public final io.reactivex.Completable session;

    /**
     * The no-argument form delegates to the session constructor with io.reactivex.Completable.never(), so session is
     * never left unassigned.
     */
    public ForegroundConnectionSpeedTest() {
        this(io.reactivex.Completable.never());
    }

    public ForegroundConnectionSpeedTest(io.reactivex.Completable session) {
        this.session = session;
    }

    /**
     * Session is left out of the string, so two requests with different sessions log identically.
     */
    @Override
    public String toString() {
        return "ForegroundConnectionSpeedTest{" +
                '}';
    }
}

package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;

/**
 * Boolean-result request that carries a session value alongside it.
 */
public class ForegroundConnectionSpeedTest extends ActionRequest<Boolean> {
    public final j.c.b session;

    /**
     * The no-argument form delegates to the session constructor with j.c.b.F(), so session is
     * never left unassigned.
     */
    public ForegroundConnectionSpeedTest() {
        this(j.c.b.F());
    }

    public ForegroundConnectionSpeedTest(j.c.b session) {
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

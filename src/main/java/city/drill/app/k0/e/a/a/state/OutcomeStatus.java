package city.drill.app.k0.e.a.a.state;

/**
 * The two outcomes an operation or result can report: OK or ERROR.
 */
public enum OutcomeStatus {

    OK,
    ERROR
}

package city.drill.app.program.model.restart;

/**
 * How the lesson presenter restarts recognition.
 */
public enum RestartMode {
    SINGLE
}

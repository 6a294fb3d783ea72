package city.drill.app.bus;

public interface Action<RESULT> {

    /**
     * @return a description of the operation.
     */
    String getText();

    /**
     * @return true if the operation is retained.
     */
    boolean isRetained();
}

package city.drill.app.bus;

/**
 * Abstract implementation of a control request.
 *
 * @param <RESULT> asynchronous result type for a request
 */
public abstract class ActionRequest<RESULT> implements Action<RESULT> {

    @Override
    public String getText() {
        // Subclasses override this for their own text.
        return RequestDefaults.describe(this);
    }

    @Override
    public boolean isRetained() {
        // Defaults to false unless a subclass overrides it.
        return RequestDefaults.isRetained(this);
    }
}

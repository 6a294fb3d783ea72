/*
 * Base for Boolean-result messages, delegating their text and retained flag to RequestDefaults.
 */
package city.drill.app.bus;

public abstract class StickyMessage implements Action<Boolean> {
    @Override
    public String getText() {
        return RequestDefaults.describe(this);
    }

    @Override
    public boolean isRetained() {
        return RequestDefaults.isRetained(this);
    }
}

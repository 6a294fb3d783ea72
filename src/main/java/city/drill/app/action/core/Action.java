package city.drill.app.action.core;

import city.drill.app.bus.ActionRequest;

/**
 * Base action class: an action request with a Boolean result.
 */
public abstract class Action extends ActionRequest<Boolean> {

    // number of maximum retry attempts if the action was not completed, default is 0
    public final int maxRetryAttempts;

    public Action() {
        this(0);
    }

    public Action(final int maxRetryAttempts) {
        this.maxRetryAttempts = maxRetryAttempts;
    }

}

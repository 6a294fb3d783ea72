/*
 * An action holding a pause type and a step-forward flag, both fixed at construction; toString
 * prints the flag before the type.
 */
package city.drill.app.action.command;

import city.drill.app.action.core.Action;
import city.drill.app.action.core.PauseType;

public class PauseAction extends Action {

    public final PauseType pauseType;
    public final boolean stepForward;

    /**
     * The implicit no-argument Action constructor runs first, so maxRetryAttempts is 0.
     */
    public PauseAction(final PauseType pauseType, final boolean stepForward) {
        this.pauseType = pauseType;
        this.stepForward = stepForward;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PauseAction").append("{");

        sb.append("stepForward=").append(stepForward);
        sb.append(", pauseType=").append(pauseType);

        sb.append("}");

        return sb.toString();
    }
}

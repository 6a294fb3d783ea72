package city.drill.app.flow2;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.k0.l.c.b.content.ContentKind;

/**
 * Factory for the basket dialog trees, always built for the native and foreign pair in that order.
 */
public class DialogTreeFactory {
    public static Command.CommandBuilder createCombinedTree() {
        return BasketFlowBuilder
            .buildMainFlow(ContentKind.NATIVE, ContentKind.FOREIGN);
    }

    /**
     * Same content pair as the combined tree, but built through the full flow instead of the main
     * flow.
     */
    public static Command.CommandBuilder createOperationalSuggestionTree() {
        return BasketFlowBuilder
            .buildProcessFlow(ContentKind.NATIVE, ContentKind.FOREIGN);
    }
}

/*
 * Builds the overview and setup flows by delegating to BasketFlowBuilder, always with FOREIGN then
 * NATIVE content kinds.
 */
package city.drill.app.flow2;

import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.k0.l.c.b.content.ContentKind;

public class OverviewFlowFactory {
    public static Command.CommandBuilder buildOverviewFlow() {
        Command.CommandBuilder baseFlow = BasketFlowBuilder.buildMainFlow(
                ContentKind.FOREIGN, ContentKind.NATIVE);
        // The added OVERVIEW_BASKET step only jumps to PROCESS_BASKET_PHRASE, so entering the
        // overview goes straight into basket phrase processing.
        baseFlow.addChild(new Command.CommandBuilder()
                .setType(ProgramStep.OVERVIEW_BASKET)
                .addAction(ActionFactory.switchCommandAction(ProgramStep.PROCESS_BASKET_PHRASE))
        );
        return baseFlow;
    }

    public static Command.CommandBuilder buildSetupFlow() {
        return BasketFlowBuilder.buildProcessFlow(ContentKind.FOREIGN, ContentKind.NATIVE);
    }
}

/*
 * Static helper that turns a command type into a command builder by handing it straight to
 * ScenarioFactory.serviceScenario, adding nothing.
 */
package city.drill.app.content.mapper;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.scenario.ScenarioFactory;

public class ContentMapper {
    public static Command.CommandBuilder map(CommandType commandType) {
        return ScenarioFactory.serviceScenario(commandType);
    }
}

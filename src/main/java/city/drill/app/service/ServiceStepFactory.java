/*
 * Delegates building service steps to serviceScenario in city.drill.app.scenario.ScenarioFactory,
 * not the flow one, passing the given state through unchanged.
 */
package city.drill.app.service;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.scenario.ScenarioFactory;

public class ServiceStepFactory {
    public static Command.CommandBuilder buildServiceSteps(CommandType service_state) {
        return ScenarioFactory.serviceScenario(service_state);
    }
}

/*
 * Assembles the main lesson scenario. A default flow root gets three children: service steps,
 * voice help and a learning scenario. createScenario builds a custom flow whose MAIN step prepares
 * counters, flags and both views, then hands control to a REPETITION step built from the learning
 * program.
 */
package city.drill.app.flow;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.Command.CommandBuilder;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.scenario.ServiceState;
import city.drill.app.engine.lesson.episode.flow.base.view.action.SetViewTextAction;

import static city.drill.app.core.lesson.engine.action.command.LessonStep.MAIN;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.NEXT_ITEM_DEFAULT_THRESHOLD;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.PROCESS_ITEM;
import static city.drill.app.core.lesson.engine.action.command.LessonStep.REPETITION;
import static city.drill.app.k0.l.c.b.content.ContentKind.NONE;
import static city.drill.app.k0.l.c.b.counter.LearningCounterType.LEARNING_PROGRAM_STEP;
import static city.drill.app.k0.l.c.b.y.flag.LearningFlag.MANUAL_STEP_ACTIVATION;
import static city.drill.app.core.learning.engine.logic.help.VoiceHelpStep.VOICE_HELP;
import static city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition.BOTTOM;
import static city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition.TOP;
import static city.drill.app.learning.flow.LearningProgramFlows.createCustomFlow;
import static city.drill.app.learning.flow.LearningProgramFlows.createDefaultFlow;
import static city.drill.app.learning.flow.LearningProgramFlows.createLearningProgramFlow;
import static city.drill.app.help.HelpBuilder.buildHelp;
import static city.drill.app.service.ServiceStepFactory.buildServiceSteps;

public class ScenarioFactory {
    /**
     * Children are attached in this order: service steps for the SERVICE state, voice help with
     * both content types, and the learning scenario typed PROCESS_ITEM. The scenario is given
     * NEXT_ITEM_DEFAULT_THRESHOLD as a step to skip.
     */
    public static Command.CommandBuilder createMainScenario(ContentType topContent,
                                                            ContentType bottomContent,
                                                            LearningProgram learningProgram){
        CommandBuilder scenarioBuilder = createDefaultFlow();
        scenarioBuilder.addChild(buildServiceSteps(ServiceState.SERVICE));
        scenarioBuilder.addChild(buildHelp(VOICE_HELP, topContent, bottomContent));
        scenarioBuilder.addChild(createScenario(PROCESS_ITEM, topContent, bottomContent, learningProgram, NEXT_ITEM_DEFAULT_THRESHOLD));
        return scenarioBuilder;
    }

    /**
     * skipSteps goes straight to createCustomFlow. When it is empty, no steps are passed.
     */
    public static CommandBuilder createScenario(CommandType type, ContentType topContent, ContentType bottomContent, LearningProgram learningProgram, CommandType... skipSteps){
        CommandBuilder scenarioBuilder = createCustomFlow(type, skipSteps);

        CommandBuilder mainFlow = new CommandBuilder();
        mainFlow.setType(MAIN);
        // Each run of MAIN resets the global program step counter and clears the manual step
        // activation flag. This keeps values from an earlier pass out of the repetition that
        // follows.
        mainFlow.addAction(new ResetCountersAction(DataLevel.GLOBAL,
                        LEARNING_PROGRAM_STEP));
        mainFlow.addAction(new RemoveFlagsAction(DataLevel.GLOBAL,
                MANUAL_STEP_ACTIVATION));
        // Both views are set to no content before repetition starts.
        mainFlow.addAction(new SetViewTextAction(NONE, TOP));
        mainFlow.addAction(new SetViewTextAction(NONE, BOTTOM));
        mainFlow.addAction(new SwitchCommandAction(REPETITION));
        scenarioBuilder.addChild(mainFlow);

        CommandBuilder repetitionFlow  = createLearningProgramFlow(learningProgram);
        // The program flow is retyped as REPETITION so that it matches the target that MAIN
        // switches to.
        repetitionFlow.setType(REPETITION);
        scenarioBuilder.addChild(repetitionFlow);

        return scenarioBuilder;
    }
}
